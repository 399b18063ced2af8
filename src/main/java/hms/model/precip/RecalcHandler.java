/*
 * Keeps a basin model told about changes to one subbasin. Each of the ten callbacks (prepare,
 * execute, complete, refresh, and a change or reset of transform, loss or meteorology) passes the
 * subbasin's name and false to the target's fireUpdate. Calling dispose detaches from the base
 * listener and drops the target, after which the callbacks do nothing.
 */
package hms.model.precip;

/**
 * Subbasin observer that tells a basin model to invalidate the observed
 * subbasin whenever it changes.
 */
class RecalcHandler extends SubbasinListener {

  /**
   * Set to null by dispose. Every callback wraps its call in a try block, so a null target leads
   * to a caught NullPointerException and the callback does nothing.
   */
  private BasinModel target;

  final BasinModel owner;

  /**
   * The first model is stored as owner and the second as target. The callbacks in this class only
   * call the target.
   */
  public RecalcHandler(BasinModel model, BasinModel target, Subbasin data) {
    super(data);
    owner = model;
    this.target = target;
  }

  /**
   * Detaches from the base listener first, then clears the target so later callbacks reach no
   * model.
   */
  public void dispose() {
    super.dispose();

    target = null;
  }

  public void onPrepare() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onExecute() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onComplete() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onTransformChanged() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onMeteorologyChanged() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onRefresh() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onMeteorologyReset() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onLossChanged() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onTransformReset() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

  public void onLossReset() {
    try {
      target.fireUpdate(subbasin.getName(), false);
    }
    catch (NullPointerException npe) {
    }
  }

}
