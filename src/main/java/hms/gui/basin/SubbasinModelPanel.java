/*
 * Relays rename events from the observed model to listener. detach clears listener, so later
 * renames dereference null, and the caught NullPointerException drops them silently.
 */
package hms.gui.basin;

public class SubbasinModelPanel
  extends hms.model.optimization.ModelObserver {

  protected RenameListener listener;

  public SubbasinModelPanel(hms.model.optimization.DataFile model,
    RenameListener listener) {
    super(model);
    this.listener = listener;
  }

  @Override
  public void detach() {
    super.detach();
    listener = null;
  }

  // Observe element rename events.
  @Override
  public void onRenamed(String oldName, String newName) {
    try {
      listener.elementRenamed(oldName, newName);
    }
    catch (NullPointerException npe) {
    }
  }

}
