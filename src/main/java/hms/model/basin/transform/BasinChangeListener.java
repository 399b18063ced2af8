package hms.model.basin.transform;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Watches a basin data record and turns every kind of change into a plain notifyChanged on the
 * sub-hydrograph transform.
 */
class BasinChangeListener extends DataObserver {
  private Transform theSubhydrograph;
  /** The transform that created this listener. */
  final Transform owner;

  /**
   * owner and the transform that gets notified may be different objects.
   */
  public BasinChangeListener(Transform tp, Transform sp, DssRecord basinRecord) {
    super(basinRecord);
    owner = tp;
    theSubhydrograph = sp;
  }
  
  /** Removes the listeners and any references to other classes. */
  public void unlink() {
    super.unlink();
    // Every callback dereferences this field, so none may arrive after unlink.
    theSubhydrograph = null;
  }

  /** Called when the data record itself changes. */
  public void onChanged() {
    theSubhydrograph.notifyChanged();
  }

  /** Called when the pathname of the data is changed. */
  public void onPathChanged(String oldName) {
    theSubhydrograph.notifyChanged();
  }

  /** Called when the units changed. */
  public void onUnitsChanged(String coefficientUnits) {
    theSubhydrograph.notifyChanged();
  }

  /** Forwarded when a value pair has changed in the data. */
  public void onPairChanged(String oldX, String newX) {
    theSubhydrograph.notifyChanged();
  }

  /** Forwarded when the index of the column has changed. */
  public void onIndexChanged(int oldIndex) {
    theSubhydrograph.notifyChanged();
  }

  /** Forwarded when the number of coordinates has changed. */
  public void onCountChanged(int oldCount) {
    theSubhydrograph.notifyChanged();
  }
}
