package hms.gui.basin;

/**
 * Shows the weir crest elevation of a lateral weir diversion on the event thread.
 */
final class CrestFieldUpdater implements Runnable {
	final DivertLinearView owner;
	private final String text;

	CrestFieldUpdater(DivertLinearView owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.crestField.resetText(text);
	}
}
