package hms.gui.basin;

/**
 * Shows the weir coefficient of a lateral weir diversion on the event thread.
 */
final class CoefFieldUpdater implements Runnable {
	final DivertLinearView owner;
	private final String text;

	CoefFieldUpdater(DivertLinearView owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.coefField.resetText(text);
	}
}
