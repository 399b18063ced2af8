package hms.model.basin.canopy;

/**
 * Updates for interfaces that monitor both storage and method settings
 */
public class CanopyObserver {

  protected Canopy owner;

  /**
   * Removes from series, disconnects events
   */
  public void detach() {
    // With a null owner, the NullPointerException is swallowed, so repeated detach calls do
    // nothing.
    try {
      owner.removeObserver(this);
      owner = null;
    } catch (NullPointerException e) {
    }
  }

  /**
   * Event to refresh user interface controls
   */
  public void onUpdate() {
  }
}
