package hms.model.data;

import hms.model.BasinListener;

/**
 * SeriesGroup is a BasinListener with no-op handlers for 
 * gage and parameter changes.
 *
 */
public class SeriesGroup
    extends BasinListener {

  public SeriesGroup(Gage2 model) {
    super(model);
  }


  /**
   * All handlers are empty, so no gage or parameter change has any effect here.
   */
  public void addItem(Gage gage) {
  }


  public void removeItem(Gage gage) {
  }


  public void onCreated(hms.ParamValue param) {
  }


  public void onRemoved(hms.ParamValue param) {
  }


  public void clearAll() {
  }

}
