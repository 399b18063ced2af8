package hms.gui.basin;

/**
 * Shows the concentration exponent of a subbasin's street solids wash-off on the event thread.
 */
final class ConcExponentTask implements Runnable {
	final ElementSedimentPanel owner;
	private final String text;

	ConcExponentTask(ElementSedimentPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.concExponentField.resetText(text);
	}
}
