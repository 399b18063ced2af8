/*
 * Restores a project through the program engine and returns its status code, or -1 after reporting
 * and printing any Exception or Error thrown along the way.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

public class RestoreProjectTask implements Callable {
  public RestoreProjectTask() {
  }

  public Integer call() {
    try {
      int status = Hms.hmsEngine().restoreProject();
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
