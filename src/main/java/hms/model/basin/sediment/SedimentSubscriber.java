package hms.model.basin.sediment;

/**
 * SedimentSubscriber listens to a SedimentProperties target.  It has
 * no-op methods for change notifications, thus subclasses can ignore
 * methods that don't apply.
 *
 */
public class SedimentSubscriber {

  protected SedimentProperties target;

  /**
   * Constructs a SedimentSubscriber attached to the specified target.
   * @param target SedimentProperties
   */
  public SedimentSubscriber(SedimentProperties target) {
    this.target = target;
    // Registration happens in the constructor, so every instance listens until unsubscribe is
    // called.
    this.target.addListener(this);
  }


  /**
   * Removes this subscriber from the target.
   */
  public void unsubscribe() {
    // A second call does nothing: target is null, and the resulting exception is swallowed.
    try {
      target.removeListener(this);
      target = null;
    }
    catch (NullPointerException ex) {
      // already unsubscribed
    }
  }


  public void onCreated(hms.ParamValue param) {
  }


  public void onUpdated(hms.ParamValue param) {
  }


  public void onDeleted(hms.ParamValue param) {
  }


  public void onCleared(hms.ParamValue param) {
  }

}
