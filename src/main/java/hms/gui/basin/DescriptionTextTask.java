package hms.gui.basin;

/**
 * Shows the description of a meteorologic model on the event thread.
 */
final class DescriptionTextTask implements Runnable {
	final MetDataPanel owner;
	private final String text;

	DescriptionTextTask(MetDataPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.descriptionField.resetText(text);
	}
}
