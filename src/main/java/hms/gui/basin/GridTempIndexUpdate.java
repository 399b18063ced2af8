package hms.gui.basin;

import hms.Messages;

/**
 * Selects the initial snow water equivalent grid read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class GridTempIndexUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	GridTempIndexUpdate(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoGrid");
		if (name != null && name.length() > 0) {
			owner.initSweGridBox.setSelectedItem(name);
			owner.initSweGridBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.initSweGridBox.getSelectedItem() == null) {
			owner.initSweGridBox.setSelectedItem(none);
			owner.initSweGridBox.setText(none);
		}
	}
}
