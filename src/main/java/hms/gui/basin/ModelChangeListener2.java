package hms.gui.basin;

import hms.model.precip.WeightedGagesMethod;

class ModelChangeListener2
  extends hms.model.precip.ChangeAdapter {
  
  /**
   * A pointer to the view.
   */
  private WeightedGagesPanel target;
  
  final WeightedGagesPanel outer;

  /**
   * Hang onto a pointer to the target so we can update the view with the
   * notified data.
   *
   * @param aThis WeightedGagesPanel The owning panel
   * @param comp WeightedGagesPanel The panel to update
   * @param gages WeightedGagesMethod The WeightedGagesMethod object to watch
   */
  public ModelChangeListener2(WeightedGagesPanel aThis,
                              WeightedGagesPanel comp,
                              WeightedGagesMethod gages) {
    // The superclass is given the weighted gages method to watch.
    super(gages);
    outer =
      aThis;

    this.target = comp;
  }

  /**
   * Set the target to null
   */
  @Override
  public void detach() {
    super.detach();
    // After detach, the handlers below throw NullPointerException on the null target and ignore
    // it.
    this.target = null;
  }

  /**
   * Update the view.
   * @param start boolean - the notified flag
   */
  @Override
  public void onBegin(boolean start) {
    try {
      // The flag is not read. Every begin notice causes a full refresh.
      this.target.refreshDisplay();
    } catch (NullPointerException e) {
      ;
    }
  }

  /**
   * Update the view.
   * @param note boolean - the notified flag
   */
  @Override
  public void onStep(boolean note) {
    try
    {
      // Step notices also refresh the whole display, whatever the flag says.
      this.target.refreshDisplay();
    } catch (NullPointerException e)
    {
    }
  }
}
