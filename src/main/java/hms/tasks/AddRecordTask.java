/*
 * Runs one record-adding computation on the cached model as a Callable, passing the five
 * constructor strings straight through and returning the model's status code.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class AddRecordTask implements Callable {
  private String name;
  private String kind;
  private String unit;
  private String source;
  private String description;

  public AddRecordTask(String name, String kind, String unit, String source, String description) {
    this.name = name;
    this.kind = kind;
    this.unit = unit;
    this.source = source;
    this.description = description;
  }

  public Integer call() {
    try {
      // Both Exception and Error are caught below, so any failure, even one raised by the JVM, is
      // reported to the display list, printed, and turned into -1 instead of reaching the
      // executor.
      int status = DataCache.getModel().executeComputation(name, this.kind, this.unit, this.source,
              this.description);

      return new Integer(status);
    } catch (Exception exc) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      exc.printStackTrace();
    } catch (Error err) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err.printStackTrace();
    }

    return new Integer(-1);
  }
}
