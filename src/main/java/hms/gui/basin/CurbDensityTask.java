package hms.gui.basin;

/**
 * Shows the curb density of a subbasin's street solids wash-off on the event thread.
 */
final class CurbDensityTask implements Runnable {
	final ElementSedimentPanel owner;
	private final String text;

	CurbDensityTask(ElementSedimentPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.curbDensityField.resetText(text);
	}
}
