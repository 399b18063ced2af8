/*
 * Deletes a project through the program engine, passing two removal flags, and returns the
 * engine's status, or -1 after reporting and printing any Exception or Error.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProjectManager;

import java.util.concurrent.Callable;

public class DeleteProjectTask implements Callable {
  private boolean removeFiles;
  private boolean removeData;

  public DeleteProjectTask(boolean removeFiles, boolean removeData) {
    this.removeFiles = removeFiles;
    this.removeData = removeData;
  }

  public Integer call() {
    try {
      ProjectManager manager = Hms.hmsEngine();
      // The flags go to the engine in constructor order: files first, then data.
      int status = manager.deleteProject(removeFiles, removeData);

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
