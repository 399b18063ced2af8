package hms.gui.basin;

/**
 * Shows the subbasin's new name in a deficit constant loss editor on the event thread.
 */
final class LabelTask extends PanelTask {
	LabelTask(BasinLossPanel owner, String label) {
		super(owner, () -> owner.elementNameLabel.setText(label));
	}
}
