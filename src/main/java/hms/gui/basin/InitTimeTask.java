package hms.gui.basin;

/**
 * Shows the initial build-up time of a subbasin's street solids wash-off on the event thread.
 */
final class InitTimeTask implements Runnable {
	final ElementSedimentPanel owner;
	private final String text;

	InitTimeTask(ElementSedimentPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.initTimeField.resetText(text);
	}
}
