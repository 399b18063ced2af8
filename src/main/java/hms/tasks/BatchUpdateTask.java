package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * BatchUpdateTask
 * 
 * Adds a run with the given name, type and optional arguments to the current
 * model.
 * 
 */
public class BatchUpdateTask implements Callable
{
  /**
   * Name of the run
   */
  private String name;

  /**
   * Type of the run
   */
  private String type;

  /**
   * First optional argument
   */
  private String firstArg;

  /**
   * Second optional argument
   */
  private String secondArg;

  /**
   * Third optional argument
   */
  private String thirdArg;

  /**
   * Creates a new instance of BatchUpdateTask
   * 
   * @param str
   *          name of the run
   * @param s
   *          type of the run
   */
  public BatchUpdateTask(String str, String s)
  {
    // The optional arguments start empty, not null, so addRun always gets three strings even when
    // the run type needs fewer. A setter given null still passes null.
    name = str;
    type = s;
    firstArg = "";
    secondArg = "";
    thirdArg = "";
  }

  /**
   * 
   * @param str
   *          first optional argument
   */
  public void setFirstArg(String str)
  {
    firstArg = str;
  }

  /**
   * 
   * @param str
   *          second optional argument
   */
  public void setSecondArg(String str)
  {
    secondArg = str;
  }

  /**
   * 
   * @param str
   *          third optional argument
   */
  public void setThirdArg(String str)
  {
    thirdArg = str;
  }

  /**
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      // The status from addRun is returned unchanged. Only a thrown Exception or Error gives -1
      // from this task itself.
      int status = DataCache.getModel().addRun(name, type, firstArg, secondArg, thirdArg);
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
