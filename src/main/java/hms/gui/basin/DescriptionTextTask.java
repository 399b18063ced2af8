package hms.gui.basin;

/**
 * Shows the description of a meteorologic model on the event thread.
 */
final class DescriptionTextTask extends PanelTask {
	DescriptionTextTask(MetDataPanel owner, String text) {
		super(owner, () -> owner.descriptionField.resetText(text));
	}
}
