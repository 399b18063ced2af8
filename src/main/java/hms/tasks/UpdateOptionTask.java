/*
 * Switches the cached model to reach mode for a name and, on a 0 status, sets the enabled flag on
 * the paired data store's selected analysis, which must be a DataSetListener.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.DataSetListener;

import java.util.concurrent.Callable;

/**
 * Switches the model to reach mode for the named analysis, then computes the analysis that mode
 * selected.
 */
public class UpdateOptionTask implements Callable {
  private String name;
  private boolean enabled;

  public UpdateOptionTask(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  public Integer call() {
    try {
      hms.model.ModelManager m1 = DataCache.getModel();
      int status = m1.setMode(name, ModelManager.MODE_REACH);

      if (status == 0) {
        // A selected analysis of another type throws ClassCastException, and a null selection
        // throws NullPointerException on setEnabled; both become -1 through the Exception handler.
        status = ((DataSetListener) m1.getPairedDataStore().getSelectedAnalysis()).setEnabled(enabled);
      }

      return new Integer(status);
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
