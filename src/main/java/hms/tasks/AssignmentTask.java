package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.optimization.ProjectSettings;

import java.util.concurrent.Callable;

/**
 * AssignmentTask
 * 
 * Applies project settings to a model.
 * 
 */
public class AssignmentTask implements Callable
{
  /**
   * Data structure containing all the project settings
   */
  private ProjectSettings config;

  /**
   * ModelManager to apply project settings to
   */
  private ModelManager model;

  /**
   * Constructor
   * 
   * @param mng
   *          reference to the current ModelManager object
   * @param settings
   *          the collection of project settings
   */
  public AssignmentTask(ModelManager mng, ProjectSettings settings)
  {
    // The settings object is kept by reference and applied only when call runs, so changes made to
    // it before then are included.
    model = mng;
    config = settings;
  }

  /**
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      // The result is 0 whatever applySettings does; only a thrown Exception or Error makes it -1.
      model.setSettings(config);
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
