package hms.gui.basin;

import hms.Messages;

/**
 * Selects the initial melt rate index grid read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class InitMeltAtiGridSelect implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	InitMeltAtiGridSelect(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoGrid");
		if (name != null && name.length() > 0) {
			owner.initMeltAtiGridBox.setSelectedItem(name);
			owner.initMeltAtiGridBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.initMeltAtiGridBox.getSelectedItem() == null) {
			owner.initMeltAtiGridBox.setSelectedItem(none);
			owner.initMeltAtiGridBox.setText(none);
		}
	}
}
