package hms.gui.basin;

/**
 * Shows the maximum solids of a subbasin's street solids wash-off on the event thread.
 */
final class MaxSolidsTask implements Runnable {
	final ElementSedimentPanel owner;
	private final String text;

	MaxSolidsTask(ElementSedimentPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.maxSolidsField.resetText(text);
	}
}
