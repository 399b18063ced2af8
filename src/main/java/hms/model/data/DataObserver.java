package hms.model.data;

/**
 * DataObserver implements methods to respond to changes in 
 * some DSS record.  DataObserver is an adapter class--it allows 
 * subclasses to selectively choose methods to override.
 *
 */
public class DataObserver {

  protected DssRecord source;

  /**
   * Constructs a DataObserver attached to the specified
   * DSS record and registers this observer as a listener.
   * @param source DssRecord
   */
  public DataObserver(DssRecord source) {
    this.source = source;
    // Registration happens in the constructor, so source must not be null. The observer stays
    // attached until unlink.
    this.source.addListener(this);
  }


  /**
   * Removes this observer from the source record.
   */
  public void unlink() {
    // A second unlink is a no-op: source is null, and the resulting exception is swallowed.
    try {
      source.removeListener(this);
      source = null;
    }
    catch (NullPointerException ex) {
      // already unlinked
    }
  }


  /**
   * Every handler is empty; subclasses override only the events they use.
   */
  public void onLabelChanged(String label) {
  }


  public void onNameChanged(String name) {
  }


  public void onChanged() {
  }


  public void onPathChanged(String path) {
  }


  public void onUnitsChanged(String units) {
  }


  public void onPairChanged(String from, String to) {
  }


  public void onFlagChanged(boolean flag) {
  }


  public void onIndexChanged(int index) {
  }


  public void onCountChanged(int count) {
  }

}
