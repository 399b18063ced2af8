/*
 * Base listener that registers itself with its element when built and supplies empty event
 * callbacks for subclasses to override. Detaching twice is harmless because the null owner's
 * NullPointerException is caught.
 */
package hms.model.precip;

public class ElementListener {
	protected NamedElement owner;
	public ElementListener(NamedElement owner) {
		this.owner = owner;
		this.owner.addListener(this);
	}
	
	public void detach() {
		try {
			owner.removeListener(this);
			owner = null;
		} catch (NullPointerException excpt) {
			//	ignore it
		}
	}

	/** Same as detach. */
	public void dispose() {
		detach();
	}

	public void onNameChanged(String newName) {}
	public void onDirtyChanged(boolean newDirty) {}
	public void onComplete() {}
	public void onValidChanged(boolean newValid) {}
}
