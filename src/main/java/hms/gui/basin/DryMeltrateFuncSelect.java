package hms.gui.basin;

import hms.Messages;

/**
 * Selects the dry melt rate function read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class DryMeltrateFuncSelect implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	DryMeltrateFuncSelect(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoFunction");
		if (name != null && name.length() > 0) {
			owner.dryMeltrateFuncBox.setSelectedItem(name);
			owner.dryMeltrateFuncBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.dryMeltrateFuncBox.getSelectedItem() == null) {
			owner.dryMeltrateFuncBox.setSelectedItem(none);
			owner.dryMeltrateFuncBox.setText(none);
		}
	}
}
