package hms.gui.basin;

/**
 * Shows the build-up time of a subbasin's street solids wash-off on the event thread.
 */
final class BuildUpTimeTask implements Runnable {
	final ElementSedimentPanel owner;
	private final String text;

	BuildUpTimeTask(ElementSedimentPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.buildUpTimeField.resetText(text);
	}
}
