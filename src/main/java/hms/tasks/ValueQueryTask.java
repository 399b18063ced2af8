package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.DataFile;

import java.util.concurrent.Callable;

/**
 * ValueQueryTask
 * 
 * Reads a value from the parameters of the current data file.
 */
public class ValueQueryTask implements Callable
{
  /**
   * Name of Parameter to query
   */
  private String name;

  /**
   * optional index to retrieve from an array/list
   */
  private int index;

  /**
   * Creates a new instance of ValueQueryTask
   * 
   * @param str
   *          symbolic name of an element
   * @param i
   *          Index of element in array/list
   */
  public ValueQueryTask(String str, int i)
  {
    name = str;
    index = i;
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
      // The data file is fetched before the model switches to element mode for name. The value is
      // then read from that file's parameters.
      DataFile data = DataCache.getModel().getDataFiles();
      DataCache.getModel().setMode(name, ModelManager.MODE_ELEMENT);
      
      // index is used without a range check. If getValue throws, the result is -1, the same as a
      // stored value of -1.
      int val = data.getLocation().removeParameterAt(index);
      return new Integer(val);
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
