/*
 * Runs the engine's project backup as a Callable and returns its integer status unchanged; if an
 * Exception or Error is thrown, error 10000 is sent to the display list and -1 is returned.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * BackupTask
 * 
 * Backs up the current project.
 * 
 */
public class BackupTask implements Callable
{
  /**
   * Constructor
   */
  public BackupTask()
  {
  }

  /**
   * Performs the backup
   * 
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      int val = Hms.hmsEngine().backupProject();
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
      // Error is not an Exception, so it needs its own catch to become -1.
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }
  }
}
