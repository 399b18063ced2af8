/*
 * Renames an element in a basin model. The basin is either the model's current basin or one opened
 * by name, and the model is either one injected by setModel or the cached one. The setters must be
 * called before call() to take effect.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

public class ComputeResultTask implements Callable {
  private String name;
  private String scope;
  private String basinName;
  private ModelManager model;

  public ComputeResultTask(String name, String scope) {
    this.name = name;
    this.scope = scope;
    this.basinName = null;
    this.model = null;
  }

  public void setModel(ModelManager model) {
    this.model = model;
  }

  public void setBasinName(String basinName) {
    this.basinName = basinName;
  }

  public Integer call() {
    BasinModel basin;

    try {
      // A model set through setModel wins; otherwise the cached model is fetched and kept in the
      // field, so a later call reuses it.
      if (model == null) {
        model = DataCache.getModel();
      }

      basin = null;

      // With no basin name set, the current basin is used; otherwise openBasin resolves it, and a
      // null basin yields -1.
      if (basinName == null) {
        basin = model.getBasinModel();
      } else {
        basin = model.openBasin(basinName);
      }

      if (basin != null) {
        // name and scope are passed as they are, and the result is whatever status renameElement
        // returns.
        int status = basin.renameElement(name, scope);

        return new Integer(status);
      } else {
        return new Integer(-1);
      }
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
