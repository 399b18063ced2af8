/*
 * Renames a data set in the cached model's data files from name to key, optionally sets the
 * renamed set's description, and leaves the model in element mode on the new key.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.optimization.DataFile;

import java.util.concurrent.Callable;

public class UpdateNameTask implements Callable {
  private String name;
  private String key;
  private String description;

  public UpdateNameTask(String name, String key) {
    this.name = name;
    this.key = key;
    this.description = null;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Integer call() {
    try {
      hms.model.ModelManager m1 = DataCache.getModel();
      // The data files are fetched whatever setMode returns. The final setMode on key runs even
      // after a failed rename, so the mode ends on key on every path that does not throw.
      int status = m1.setMode(name, ModelManager.MODE_ELEMENT);
      DataFile dataFile = m1.getDataFiles();

      if (status == 0) {
        status = dataFile.rename(name, key);
      }

      // The data set is looked up by key, the new name, because the rename has already happened; a
      // null description skips this step.
      if (status == 0 && description != null) {
        dataFile.getDataSet(key).setDescription(description);
      }

      // The status of this last setMode is not part of the result.
      m1.setMode(key, ModelManager.MODE_ELEMENT);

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
