package hms.gui.basin;

import hms.Messages;

/**
 * Selects the melt rate pattern read from a gridded temperature index snowmelt in its editor on the event thread; an unknown or empty name selects none.
 */
final class DryMeltratePatternSelect implements Runnable {
	final GridTempIndexPanel owner;
	private final String name;

	DryMeltratePatternSelect(GridTempIndexPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("GridTempIndex_NoPattern");
		if (name != null && name.length() > 0) {
			owner.dryMeltratePatternBox.setSelectedItem(name);
			owner.dryMeltratePatternBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.dryMeltratePatternBox.getSelectedItem() == null) {
			owner.dryMeltratePatternBox.setSelectedItem(none);
			owner.dryMeltratePatternBox.setText(none);
		}
	}
}
