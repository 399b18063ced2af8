package hms.gui.basin;

import hms.Messages;

/**
 * Selects the cold rate function read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class ColdContentFuncSelect implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	ColdContentFuncSelect(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoFunction");
		if (name != null && name.length() > 0) {
			owner.coldContentFuncBox.setSelectedItem(name);
			owner.coldContentFuncBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.coldContentFuncBox.getSelectedItem() == null) {
			owner.coldContentFuncBox.setSelectedItem(none);
			owner.coldContentFuncBox.setText(none);
		}
	}
}
