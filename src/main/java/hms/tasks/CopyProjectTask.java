/*
 * Copies a project through the program engine and, only when that copy reports 0, registers a
 * project with addProject. The returned status comes from whichever of the two steps ran last.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProjectManager;

import java.util.concurrent.Callable;

public class CopyProjectTask implements Callable {
  private String name;
  private String source;
  private String target;
  private boolean copyFiles;
  private boolean copyData;

  public CopyProjectTask(String name, String source, String target) {
    this.name = name;
    this.source = source;
    this.target = target;
    // Both default to false, so unless setCopyOptions is called the engine receives false for both
    // flags.
    this.copyFiles = false;
    this.copyData = false;
  }

  public void setCopyOptions(boolean copyFiles, boolean copyData) {
    this.copyFiles = copyFiles;
    this.copyData = copyData;
  }

  public Integer call() {
    try {
      ProjectManager manager = Hms.hmsEngine();

      int status;

      // The engine takes the data flag before the files flag, the reverse of setCopyOptions's
      // parameter order.
      status = manager.copyProject(name, source, target, copyData, copyFiles);

      // A nonzero copy status is returned unchanged and addProject is skipped.
      if (status == 0) {
        status = manager.addProject();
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
