package hms.gui.basin;

import hms.Messages;

/**
 * Selects the elevation-discharge function of a Modified Puls reservoir reach on the event thread; an unknown or empty name selects none.
 */
final class ElevFunctionUpdate implements Runnable {
	final ReservoirPanel owner;
	private final String name;

	ElevFunctionUpdate(ReservoirPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("HMP_ElevDischarge_None");
		if (name != null && name.length() > 0) {
			owner.elevDischargeBox.setSelectedItem(name);
			owner.elevDischargeBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.elevDischargeBox.getSelectedItem() == null) {
			owner.elevDischargeBox.setSelectedItem(none);
			owner.elevDischargeBox.setText(none);
		}
	}
}
