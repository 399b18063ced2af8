/*
 * Sets a value string on the method of one element of a named met model, reached through the
 * cached model, and returns 0 when the chain completes.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.precip.MetMethod;

import java.util.concurrent.Callable;

public class SetMetValueTask implements Callable {
  private String name;
  private String element;
  private String value;

  public SetMetValueTask(String name, String element, String value) {
    this.name = name;
    this.element = element;
    this.value = value;
  }

  public Integer call() {
    try {
      ((MetMethod) DataCache.getModel().openMetModel(name).getElement(element).getMethod()).setValue(value);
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
