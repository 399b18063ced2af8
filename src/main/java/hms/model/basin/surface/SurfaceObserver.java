package hms.model.basin.surface;

/**
 * Used to isolate basin layers from excessive coupling
 */
public class SurfaceObserver {

  protected Surface owner;

  /**
   * Release our references to allow garbage collection
   */
  public void detach() {
    // A null owner is absorbed by the caught NullPointerException, so repeated detach calls do
    // nothing.
    try {
      owner.removeListener(this);
      owner = null;
    } catch (NullPointerException e) {
    }
  }

  /**
   * Change event that allows adapters to react
   */
  public void onUpdate() {
  }
}
