package hms.gui.basin;

/**
 * Shows the new name of a Muskingum reach in its editor on the event thread.
 */
final class ElementNameSetter extends PanelTask {
	ElementNameSetter(HmuPanel owner, String name) {
		super(owner, () -> owner.nameLabel.setText(name));
	}
}
