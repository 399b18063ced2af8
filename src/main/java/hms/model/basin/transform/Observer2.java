package hms.model.basin.transform;

/**
 * Implementation of observer
 */
public class Observer2 {

	/**
	 * the observed transform
	 */
	protected Transform transform;

	/**
	 * Creates an instance of Observer2 attached to the given Transform
	 *
	 * @param trans    the observed Transform
	 */
	public Observer2(Transform trans) {
		// The observer registers itself on construction, so creating one is enough to receive
		// notifications.
		transform = trans;
		transform.addObserver(this);
	}

	/**
	 * Remove observer
	 */
	public void detach() {
		// A second detach finds transform null; the NullPointerException is swallowed, so detach
		// can be called more than once.
		try {
			transform.removeObserver(this);
			transform = null;
		}
		catch (NullPointerException npe) {
		}
	}

	/**
	 * Notify observer when change
	 */
	public void onChange() {
	}

}
