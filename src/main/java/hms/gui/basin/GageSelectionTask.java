package hms.gui.basin;

import hms.Messages;

/**
 * Selects the water temperature gage of a reach's sediment options on the event thread; an unknown or empty name selects none.
 */
final class GageSelectionTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final String name;

	GageSelectionTask(SedimentOptionsPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("HUE_TempGage_None");
		if (name != null && name.length() > 0) {
			owner.tempGageBox.setSelectedItem(name);
			owner.tempGageBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.tempGageBox.getSelectedItem() == null) {
			owner.tempGageBox.setSelectedItem(none);
			owner.tempGageBox.setText(none);
		}
	}
}
