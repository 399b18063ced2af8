package hms.gui.basin;

import hms.Messages;

/**
 * Selects the elevation-outflow function of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class EoFunctionSetter implements Runnable {
	final ReservoirElementPanel owner;
	private final String name;

	EoFunctionSetter(ReservoirElementPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("ElementReservoir_NoFunction");
		if (name != null && name.length() > 0) {
			owner.eoFunctionBox.setSelectedItem(name);
			owner.eoFunctionBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.eoFunctionBox.getSelectedItem() == null) {
			owner.eoFunctionBox.setSelectedItem(none);
			owner.eoFunctionBox.setText(none);
		}
	}
}
