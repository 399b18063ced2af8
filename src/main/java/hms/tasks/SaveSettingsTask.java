/*
 * Hands a settings object to the program engine and returns 0 once the call finishes without
 * throwing. Any Exception or Error is reported to the display list, printed and turned into -1.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProgramSettings;

import java.util.concurrent.Callable;

public class SaveSettingsTask implements Callable {
  private ProgramSettings settings;

  public SaveSettingsTask(ProgramSettings settings) {
    this.settings = settings;
  }

  public Integer call() {
    try {
      Hms.hmsEngine().setProgramSettings(settings);
      return new Integer(0);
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
