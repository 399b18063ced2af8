package hms.gui.basin;

import hms.Messages;

/**
 * Selects the elevation-area function of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class EaFunctionSetter implements Runnable {
	final ReservoirElementPanel owner;
	private final String name;

	EaFunctionSetter(ReservoirElementPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("ElementReservoir_NoFunction");
		if (name != null && name.length() > 0) {
			owner.eaFunctionBox.setSelectedItem(name);
			owner.eaFunctionBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.eaFunctionBox.getSelectedItem() == null) {
			owner.eaFunctionBox.setSelectedItem(none);
			owner.eaFunctionBox.setText(none);
		}
	}
}
