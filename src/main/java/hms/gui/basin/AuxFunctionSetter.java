package hms.gui.basin;

import hms.Messages;

/**
 * Selects the elevation-storage function of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class AuxFunctionSetter implements Runnable {
	final ReservoirElementPanel owner;
	private final String name;

	AuxFunctionSetter(ReservoirElementPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("ElementReservoir_NoFunction");
		if (name != null && name.length() > 0) {
			owner.esFunctionBox.setSelectedItem(name);
			owner.esFunctionBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.esFunctionBox.getSelectedItem() == null) {
			owner.esFunctionBox.setSelectedItem(none);
			owner.esFunctionBox.setText(none);
		}
	}
}
