/*
 * Adds an analysis to the cached model's data files under a name, section and element kind, then
 * sets its source name and turns on change tracking. Section and value default to empty strings
 * and are set through setters before call().
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.optimization.Analysis;
import hms.model.optimization.ElementKind;

import java.util.concurrent.Callable;

public class UpdateEntryTask implements Callable {
  private String name;
  private ElementKind target;
  private String section;
  private String value;

  public UpdateEntryTask(String name, ElementKind target) {
    this.name = name;
    this.target = target;
    this.section = "";
    this.value = "";
  }

  public void setSection(String section) {
    this.section = section;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Integer call() {
    try {
      // A null analysis from addAnalysis yields -1 with no error reported, unlike a thrown
      // exception, which is both reported and printed.
      Analysis analysis = DataCache.getModel().getDataFiles().addAnalysis(name, section, target);

      if (analysis != null) {
        analysis.setSourceName(value);
        analysis.setTrackChanges(true);

        return new Integer(0);
      } else {
        return new Integer(-1);
      }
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
