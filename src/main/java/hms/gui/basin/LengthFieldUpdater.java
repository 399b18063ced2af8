package hms.gui.basin;

/**
 * Shows the weir length of a lateral weir diversion on the event thread.
 */
final class LengthFieldUpdater implements Runnable {
	final DivertLinearView owner;
	private final String text;

	LengthFieldUpdater(DivertLinearView owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.lengthField.resetText(text);
	}
}
