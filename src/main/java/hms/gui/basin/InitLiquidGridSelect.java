package hms.gui.basin;

import hms.Messages;

/**
 * Selects the initial liquid water grid read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class InitLiquidGridSelect implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	InitLiquidGridSelect(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoGrid");
		if (name != null && name.length() > 0) {
			owner.initLiquidGridBox.setSelectedItem(name);
			owner.initLiquidGridBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.initLiquidGridBox.getSelectedItem() == null) {
			owner.initLiquidGridBox.setSelectedItem(none);
			owner.initLiquidGridBox.setText(none);
		}
	}
}
