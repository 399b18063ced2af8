package hms.gui.basin;

import hms.Messages;

/**
 * Selects the ground melt pattern read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class GroundPatternSelect implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	GroundPatternSelect(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoPattern");
		if (name != null && name.length() > 0) {
			owner.groundPatternBox.setSelectedItem(name);
			owner.groundPatternBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.groundPatternBox.getSelectedItem() == null) {
			owner.groundPatternBox.setSelectedItem(none);
			owner.groundPatternBox.setText(none);
		}
	}
}
