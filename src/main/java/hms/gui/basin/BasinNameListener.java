package hms.gui.basin;

import hms.model.basin.BasinAdapter;
import hms.model.basin.RoutingReach;

public class BasinNameListener
    extends BasinAdapter {
  /**
   * A pointer to the view.
   */
  private BasinElementPanel2 target;

  final BasinElementPanel2 outer;

  /**
   * Hang onto a pointer to the target so we can update the view with the
   * notified data.
   *
   * @param aThis BasinElementPanel2 The owning panel
   * @param component BasinElementPanel2 The view to use
   * @param reach RoutingReach The DataModel to watch.
   */
  public BasinNameListener(BasinElementPanel2 aThis, 
                           BasinElementPanel2 component,
                           RoutingReach reach) {
    // The superclass is given the reach to watch for name changes.
    super(reach);
    outer = aThis;
    
    this.target = component;
  }

  /**
   * Set the target to null.
   */
  @Override
  public void detach() {
    super.detach();
    // After detach, name changes throw NullPointerException on the null target and are ignored.
    this.target = null;
  }

  /**
   * Update the name in the view; the reach tells its listeners its name on every change.
   *
   * @param newName String The current name.
   */
  @Override
  public void onValueChanged(String newName) {
    try {
      this.target.setElementName(newName);
    }
    catch (NullPointerException e) {
    }
  }
}
