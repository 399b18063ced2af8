/*
 * Opens a project through the program engine, either from a File or from a name, directory and
 * description, and on success registers it with addProject. Which form is used depends on which
 * constructor built the task.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProjectManager;
import hms.model.ModelManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class OpenProjectTask implements Callable {
  private String name;
  private String directory;
  private String description;
  private HashMap options;
  private File file;

  public OpenProjectTask(String name, String directory, String description, HashMap options) {
    this.file = null;
    this.name = name;
    this.directory = directory;
    this.description = description;
    this.options = options;
  }

  /**
   * This constructor leaves name, directory and description null; a non-null file is what selects
   * the file-based open in call().
   */
  public OpenProjectTask(File file, HashMap options) {
    this.file = file;
    this.options = options;
  }

  public Integer call() {
    try {
      ProjectManager manager = Hms.hmsEngine();
      Object placeholder = null;
      ModelManager m;

      // A null file means the four-argument constructor was used.
      if (file != null) {
        m = manager.openProject(file, options);
      } else {
        m = manager.openProject(name, directory, description, options);
      }

      if (m != null) {
        // The status of addProject is not checked; any non-null model yields 0.
        manager.addProject();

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
