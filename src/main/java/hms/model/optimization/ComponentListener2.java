package hms.model.optimization;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

/**
 * Resets the target ElementSet's run when the basin, meteorologic or control model changes. It
 * passes the new run through on a run change.
 */
class ComponentListener2 extends ModelListener {
  final ElementSet owner;
  
  protected ElementSet target;
  
  public ComponentListener2(ElementSet paramElementSet1, ElementSet paramElementSet2, ModelManager paramModelManager) {
    super(paramModelManager);
    this.owner = paramElementSet1;
    this.target = paramElementSet2;
  }
  
  @Override
  public void detach() {
    super.detach();
    this.target = null;
  }
  
  @Override
  public void basinToggled(BasinModel paramBasinModel, boolean paramBoolean) {
    try {
      // Any NullPointerException is dropped, including the one raised once detach has cleared the
      // target, so late events are ignored.
      this.target.changeRun((Run)null);
    } catch (NullPointerException nullPointerException) {}
  }
  
  @Override
  public void meteorologicChanged(hms.model.precip.BasinModel paramMetModel) {
    try {
      this.target.changeRun((Run)null);
    } catch (NullPointerException nullPointerException) {}
  }
  
  @Override
  public void runChanged(ControlModel paramControlModel) {
    try {
      this.target.changeRun((Run)null);
    } catch (NullPointerException nullPointerException) {}
  }
  
  @Override
  public void selectionChanged(Run paramRun, boolean paramBoolean) {
    try {
      this.target.changeRun(paramRun);
    } catch (NullPointerException nullPointerException) {}
  }
  
  @Override
  public void controlSpecificationChanged(Run paramRun, boolean paramBoolean) {
    try {
      // The flag is inverted before it reaches the target.
      this.target.notifyDataChanged(paramRun, "", !paramBoolean);
    } catch (NullPointerException nullPointerException) {}
  }
}
