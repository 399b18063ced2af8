/*
 * Puts the cached model into element mode for a name and, only if that returns 0, sets the enabled
 * flag on the model's data files. The returned status comes from the last step that ran.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class SetOptionTask implements Callable {
  private String name;
  private boolean enabled;

  public SetOptionTask(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  public Integer call() {
    try {
      hms.model.ModelManager m1 = DataCache.getModel();
      int status = m1.setMode(name, ModelManager.MODE_ELEMENT);

      // A nonzero setMode status skips setEnabled and is returned as is.
      if (status == 0) {
        status = m1.getDataFiles().setEnabled(enabled);
      }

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
