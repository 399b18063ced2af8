package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * IdLookupTask
 * 
 * This class is used to convert a symbolic parameter name to its identifier.
 */
public class IdLookupTask implements Callable
{
  /**
   * Name of the parameter that is to be converted
   */
  private String name;

  /**
   * Constructor sets the name of the parameter to look up
   * 
   * @param str
   *          Symbolic name of parameter to retrieve identifier
   */
  public IdLookupTask(String str)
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
      // The identifier from indexOf is returned directly. A thrown failure also gives -1, so a
      // caller cannot tell it from an indexOf result of -1.
      int iden = DataCache.getModel().getDataFiles().indexOf(name);
      return new Integer(iden);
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
