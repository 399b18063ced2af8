package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * AssignTask
 * 
 * Assigns a value to an element of the current data file.
 */
public class AssignTask implements Callable
{
  /**
   * Key element containing data
   */
  private String key;

  /**
   * The value to be assigned
   */
  private String value;

  /**
   * Optional identifier for an element in an array or list
   */
  private String subKey;

  /**
   * Creates a new instance of AssignTask
   * 
   * @param str
   *          symbolic name of the element
   */
  public AssignTask(String str)
  {
    // value and subKey start empty rather than null, so assign gets strings even if no setter was
    // called. A setter given null still passes null.
    key = str;
    value = "";
    subKey = "";
  }

  /**
   * Sets the value to be assigned
   * 
   * @param str
   *          the value
   */
  public void setValue(String str)
  {
    value = str;
  }

  /**
   * Sets the optional identifier for element in array or list
   * 
   * @param str
   *          string representation of index value
   */
  public void setSubKey(String str)
  {
    subKey = str;
  }

  /**
   * Performs the operation set by constructor and setters
   * 
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      // Only a null result from assign counts as failure. Any other result becomes 0, whatever it
      // holds.
      if (DataCache.getModel().getDataFiles().assign(key, value,
          subKey) == null)
        return new Integer(-1);
      else
        return new Integer(0);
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
