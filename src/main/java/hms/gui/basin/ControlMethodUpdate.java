package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.ControlMethod;

/**
 * Selects the control method of a spillway gate on the event thread.
 */
final class ControlMethodUpdate implements Runnable {
	final SpillwayEditor owner;
	private final ControlMethod method;

	ControlMethodUpdate(SpillwayEditor owner, ControlMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		if (!method.equals(ControlMethod.FIXED))
			return;
		owner.controlMethodBox.setSelectedItem(Messages.getMessage("RXS_ControlMethod_Fixed"));
		owner.controlMethodBox.setText(Messages.getMessage("RXS_ControlMethod_Fixed"));
	}
}
