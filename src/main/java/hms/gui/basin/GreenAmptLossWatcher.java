/*
 * Relays each Green-Ampt parameter change on the observed loss to the matching refresh method on
 * panel. Once detach has cleared panel, later notifications dereference null. The caught
 * NullPointerException then turns them into no-ops.
 */
package hms.gui.basin;

import hms.model.basin.loss.GreenAmptLoss;
import hms.model.basin.loss.GreenAmptLossObserver;

// Forwards parameter changes of the loss method to the panel.
class GreenAmptLossWatcher extends GreenAmptLossObserver {

  final GreenAmptLossPanel owner;

  /**
   * Not final because detach sets it to null, and that null is what silences the handlers below.
   */
  private GreenAmptLossPanel panel;

  public GreenAmptLossWatcher(GreenAmptLossPanel owner, GreenAmptLossPanel panel,
    GreenAmptLoss loss) {
    super(loss);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    // The observer detaches first, then the panel reference is dropped.
    super.detach();
    panel = null;
  }

  @Override
  public void initialContentChanged(hms.ParamValue value) {
    try {
      panel.refreshInitialContent();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void saturatedContentChanged(hms.ParamValue value) {
    try {
      panel.refreshSaturatedContent();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void suctionChanged(hms.ParamValue value) {
    try {
      panel.refreshSuction();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void conductivityChanged(hms.ParamValue value) {
    try {
      panel.refreshConductivity();
    }
    catch (NullPointerException npe) {
    }
  }

  @Override
  public void imperviousChanged(hms.ParamValue value) {
    try {
      panel.refreshImpervious();
    }
    catch (NullPointerException npe) {
    }
  }

}
