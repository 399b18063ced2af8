package hms.gui.basin;

/**
 * Shows the length of a kinematic wave channel on the event thread.
 */
final class LengthTextTask implements Runnable {
	final ReachChannelPanel owner;
	private final String value;

	LengthTextTask(ReachChannelPanel owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.lengthField.resetText(value);
	}
}
