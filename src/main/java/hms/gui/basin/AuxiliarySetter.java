package hms.gui.basin;

import hms.Messages;

/**
 * Selects the auxiliary element of a reservoir on the event thread; an unknown or empty name selects none.
 */
final class AuxiliarySetter implements Runnable {
	final ReservoirElementPanel owner;
	private final String name;

	AuxiliarySetter(ReservoirElementPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		String none = Messages.getMessage("ElementReservoir_No_Auxiliary_Name");
		if (name != null && name.length() > 0) {
			owner.auxiliaryBox.setSelectedItem(name);
			owner.auxiliaryBox.setText(name);
		}
		if (name == null || name.length() == 0 || owner.auxiliaryBox.getSelectedItem() == null) {
			owner.auxiliaryBox.setSelectedItem(none);
			owner.auxiliaryBox.setText(none);
		}
	}
}
