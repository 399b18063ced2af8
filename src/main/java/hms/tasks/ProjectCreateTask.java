package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ModelManager;
import hms.model.optimization.ProjectSettings;

import java.util.concurrent.Callable;

/**
 * ProjectCreateTask
 * 
 * Creates a project through the HMS engine and applies the given unit system
 * to its settings.
 * 
 */
public class ProjectCreateTask implements Callable
{
  /**
   * Name of the project
   */
  private String name;

  /**
   * Name of the author
   */
  private String author;

  /**
   * Path to the location of the project
   */
  private String location;

  /**
   * Unit State Flag
   */
  private int unitSystem;

  /**
   * Constructor
   * 
   * @param proj
   *          name of the project
   * @param user
   *          user name for this project
   * @param dir
   *          location to save project
   * @param unitSystem
   *          unit system of the project
   */
  public ProjectCreateTask(String proj, String user, String dir, int unitSystem)
  {
    name = proj;
    author = user;
    location = dir;
    this.unitSystem = unitSystem;
  }

  /**
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      // A null model from createProject returns -1 without sending an error notice.
      ModelManager m = Hms.hmsEngine().createProject(name, author, location);

      if (m != null)
      {
        // The unit system is written into the new model's settings, then passed to applySettings so
        // the model takes it up. The value is not checked here.
        ProjectSettings ps = m.getContext();
        ps.setUnitSystem(unitSystem);
        m.setSettings(ps);
      }
      else
        return new Integer(-1);
    }
    catch (Exception ex)
    {
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }
    catch (Error ex)
    {
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }

    return new Integer(0);
  }
}
