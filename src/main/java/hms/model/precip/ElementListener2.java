package hms.model.precip;

/**
 * Listener of a precipitation method. It registers itself with the method on construction;
 * subclasses override the callbacks of the method they listen to.
 */
public class ElementListener2 {
	protected PrecipMethod2 method;

	public ElementListener2(PrecipMethod2 method) {
		this.method = method;
		method.addListener(this);
	}

	/** A second call finds no method and does nothing. */
	public void detach() {
		if (method != null) {
			method.removeListener(this);
			method = null;
		}
	}

	/** Same as detach. */
	public void dispose() {
		detach();
	}
}
