/*
 * Imports a basin, met or control model into a model manager by name and key, chosen by an integer
 * type, and applies a note as the imported model's description when the note is non-empty. The
 * manager is injected through setModel or else taken from the cache and kept in the field.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.optimization.ControlModel;

import java.util.concurrent.Callable;

public class SetDescriptionTask implements Callable {
  private int type;
  private String name;
  private String key;
  private String note;
  private ModelManager model = null;

  public SetDescriptionTask(int type, String name, String key) {
    this.type = type;
    this.name = name;
    this.key = key;
    // The guards in call() skip setDescription for a null or empty note.
    this.note = "";
  }

  public void setModel(ModelManager model) {
    this.model = model;
  }

  public Integer call() {
    try {
      if (model == null) {
        model = DataCache.getModel();
      }
      
      int status = 0;

      // Type 0 imports a basin, 1 a met model and 2 a control model. Any other value matches no
      // branch and returns the initial status 0. In each branch a null import gives -1.
      if (type == 0) {
        BasinModel basin = model.importBasin(name, key);

        if (basin != null) {
          status = 0;

          if (note != null && note.length() > 0) {
            basin.setDescription(note);
          }
        } else {
          status = -1;
        }
      } else if (type == 1) {
        // Fully qualified because this precip BasinModel shares its simple name with the imported
        // basin BasinModel.
        hms.model.precip.BasinModel metModel = model.importMet(name, key);

        if (metModel != null) {
          status = 0;

          if (note != null && note.length() > 0) {
            metModel.setDescription(note);
          }
        } else {
          status = -1;
        }
      } else if (type == 2) {
        ControlModel controlModel = model.importControl(name, key);

        if (controlModel != null) {
          status = 0;

          if (note != null && note.length() > 0) {
            controlModel.setDescription(note);
          }
        } else {
          status = -1;
        }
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
