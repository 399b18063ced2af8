package hms.gui.basin;

import hms.Messages;

/**
 * Selects the auxiliary tailwater stage gage of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class AuxTailwaterStageSetter implements Runnable {
	final ReservoirElementPanel owner;
	private final String name;

	AuxTailwaterStageSetter(ReservoirElementPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("ElementReservoir_NoFunction");
		if (name != null && name.length() > 0) {
			owner.auxStageGageBox.setSelectedItem(name);
			owner.auxStageGageBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.auxStageGageBox.getSelectedItem() == null) {
			owner.auxStageGageBox.setSelectedItem(none);
			owner.auxStageGageBox.setText(none);
		}
	}
}
