/*
 * Asks a model to arrange its elements for the coordinate pair given at construction and returns
 * the resulting Hashtable, using an injected model or else the cached one.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.util.Hashtable;
import java.util.concurrent.Callable;

public class ComputeValuesTask implements Callable {
  private double x, y;
  private ModelManager model;

  public ComputeValuesTask(double x, double y) {
    this.x = x;
    this.y = y;
    this.model = null;
  }

  public void setModel(ModelManager model) {
    this.model = model;
  }

  public Hashtable call() {
    try {
      // setModel must precede call() to take effect; a cached model fetched here stays in the
      // field for later calls.
      if (model == null) {
        model = DataCache.getModel();
      }

      return model.arrangeElements(x, y);
    } catch (Exception exc) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      exc.printStackTrace();
    } catch (Error err) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err.printStackTrace();
    }

    // Null, not an empty table, signals failure to the caller after the error has been reported.
    return null;
  }
}
