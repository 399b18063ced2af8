package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * ModelOpenTask
 * 
 * Sets the current model to element mode for the element with the given name.
 * 
 */
public class ModelOpenTask implements Callable
{
  /**
   * Name of the element
   */
  private String name;

  /**
   * Creates a new instance of ModelOpenTask
   * 
   * @param str
   *          name of the element to work with
   */
  public ModelOpenTask(String str)
  {
    name = str;
  }

  /**
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      // The status from setMode is returned directly. A thrown failure gives -1, so callers see
      // one value for both.
      int status = DataCache.getModel().setMode(name, ModelManager.MODE_ELEMENT);
      return new Integer(status);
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
  }
}
