/*
 * Forwards model events from a ModelManager to a target ElementSet. Basin toggles, meteorologic
 * changes and run changes reset the target with changeRun(null), and a selection change passes its
 * run. A control specification change calls notifyDataChanged with the inverted state.
 */
package hms.model.optimization;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

class ComponentListener2 extends ModelListener {
  final ElementSet owner;
  
  protected ElementSet target;
  
  public ComponentListener2(ElementSet owner, ElementSet target, ModelManager model) {
    super(model);
    this.owner = owner;
    this.target = target;
  }
  
  @Override
  public void detach() {
    super.detach();
    // After detach the target is null, so any later event raises a NullPointerException that its
    // handler catches and drops.
    this.target = null;
  }
  
  @Override
  public void basinToggled(BasinModel basin, boolean state) {
    try {
      this.target.changeRun(null);
    } catch (NullPointerException e) {}
  }
  
  @Override
  public void meteorologicChanged(hms.model.precip.BasinModel model) {
    try {
      this.target.changeRun(null);
    } catch (NullPointerException e) {}
  }
  
  @Override
  public void runChanged(ControlModel control) {
    try {
      this.target.changeRun(null);
    } catch (NullPointerException e) {}
  }
  
  @Override
  public void selectionChanged(Run run, boolean state) {
    try {
      this.target.changeRun(run);
    } catch (NullPointerException e) {}
  }
  
  @Override
  public void controlSpecificationChanged(Run run, boolean state) {
    try {
      this.target.notifyDataChanged(run, "", !state);
    } catch (NullPointerException e) {}
  }
}
