/*
 * Switches the cached model to basin mode for a name and, when that returns 0, runs computeModel
 * with the enabled flag. The status of the last step run is returned, or -1 on a thrown Exception
 * or Error.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class SetProjectFlagTask implements Callable {
  private String name;
  private boolean enabled;

  public SetProjectFlagTask(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  public Integer call() {
    try {
      int status = DataCache.getModel().setMode(name, ModelManager.MODE_BASIN);

      // setMode must succeed first; a nonzero status is returned without computing.
      if (status == 0) {
        status = DataCache.getModel().computeModel(enabled);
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
