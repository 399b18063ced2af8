/*
 * Forwards each deficit and constant loss parameter callback to the matching refresh method on
 * panel. After detach sets panel to null, the caught NullPointerException makes later callbacks do
 * nothing.
 */
package hms.gui.basin;

import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.LossAdapter;

// Forwards parameter changes of the loss method to the panel.
class LossMethodWatcher extends LossAdapter {

  final LossMethodPanel owner;

  /**
   * Cleared by detach, so the handlers must tolerate a null reference.
   */
  private LossMethodPanel panel;

  public LossMethodWatcher(LossMethodPanel owner, LossMethodPanel panel,
    DeficitConstantLoss2 method) {
    super(method);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void onInitialDeficit(hms.ParamValue value) {
    try {
      panel.refreshInitialValue();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void onConstantLossRate(hms.ParamValue value) {
    try {
      panel.refreshRate();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void onMaximumDeficit(hms.ParamValue value) {
    try {
      panel.refreshCapacity();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void onRecoveryFactor(hms.ParamValue value) {
    try {
      panel.refreshRecovery();
    }
    catch (NullPointerException npe) {
    }
  }

  public void imperviousChanged(hms.ParamValue value) {
    try {
      panel.refreshImpervious();
    }
    catch (NullPointerException npe) {
    }
  }

}
