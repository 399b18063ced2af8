package hms.model.data;

/** The Observer2 class connects to another object to keep track of
 *  changes. By default, it provides no functionality whatever;
 *  instead, it provides an interface that clients can overload
 *  in order to receive notifications.
 */
public class Observer2 {
	protected DataItem subject;

	public Observer2() {
		//	no link to event source.
	}

	public Observer2( DataItem monitor ) {
		// Registration happens in the constructor, so a new Observer2 starts receiving callbacks
		// at once.
		subject = monitor;
		subject.addObserver( this );
	}

	/** Disconnect the Observer object from its subject. */
	public void detach() {
		// Detaching an observer that was never attached, or is already detached, hits a null
		// subject and does nothing.
		try {
			subject.removeObserver( this );
			subject = null;
		} catch ( NullPointerException npe ) {
			//  Observer already detached.
		}
	}

	/* Empty callbacks for subclasses to override */
	public void onRename( String oldName ) {
	}

	public void onRemoved( String theName ) {

	}

	public void onAdded( String theName ) {
	}

	public void onUpdated( String theName ) {
	}

	public void onPropertyChanged( String oldName, String newName ) {
	}

}
