/*
 * Adds an element of a given type to a basin at two coordinate pairs, then stores the tag as the
 * new element's description. The basin comes from setBasin or, if none was set, from the cached
 * model's current basin, which is then kept in the field.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.optimization.ElementType;

import java.util.concurrent.Callable;

public class CreateElementTask implements Callable {
  private String name;
  private String tag;
  private ElementType target;
  private double x1, y1, x2, y2;
  private BasinModel basin;

  public CreateElementTask(String name, ElementType target, double x1, double y1, double x2,
          double y2) {
    this.name = name;
    // Empty by default, so an element created without setTag gets an empty description.
    this.tag = "";
    this.target = target;
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.basin = null;
  }

  public void setBasin(BasinModel basin) {
    this.basin = basin;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public BasinElement2 call() {
    try {
      if (basin == null) {
        basin = DataCache.getModel().getBasinModel();
      }

      // addElement may return null; then no description is set and null is returned, the same
      // value a thrown exception produces below.
      BasinElement2 element = basin.addElement(name, target, x1, y1, x2, y2);

      if (element != null) {
        element.setDescription(tag);
      }

      return element;
    } catch (Exception exc) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      exc.printStackTrace();
    } catch (Error err) {
      ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      err.printStackTrace();
    }

    return null;
  }
}
