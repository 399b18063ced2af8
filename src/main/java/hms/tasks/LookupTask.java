package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * LookupTask
 * 
 * Removes the run with the given name from the current model.
 */
public class LookupTask implements Callable
{
  /**
   * Name of the run
   */
  private String name;

  /**
   * Creates a new instance of LookupTask
   * 
   * @param str
   *          name of the run
   */
  public LookupTask(String str)
  {
    name = str;
  }

  /**
   * Performs the operation set by constructor
   * 
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      // The status from removeRun is returned as is. A thrown failure also gives -1, so a caller
      // cannot tell it apart from a -1 status.
      int status = DataCache.getModel().removeRun(name);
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
