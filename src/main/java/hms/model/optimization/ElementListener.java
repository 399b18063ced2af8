/*
 * Base class for objects told about an ElementSet's refresh, data changes and finish. It registers
 * with a non-null owner. A repeated detach swallows the NullPointerException from the null owner.
 */
package hms.model.optimization;

public class ElementListener {
  protected ElementSet owner;
  public ElementListener(ElementSet owner) {
    this.owner = owner;
    if (this.owner != null) {
      this.owner.addListener(this);
    }
  }
  public void detach() {
    try {
      owner.removeListener(this);
    owner = null;
    }
    catch (java.lang.NullPointerException npe) {}
  }

  public void onRefresh() {}
  public void onDataChanged(String partHec,boolean isLinked) {}
  public void onFinished() {}
}
