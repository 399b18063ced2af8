package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.GateMethod;

/**
 * Selects the method of a spillway gate on the event thread.
 */
final class GateMethodUpdate implements Runnable {
	final SpillwayEditor owner;
	private final GateMethod method;

	GateMethodUpdate(SpillwayEditor owner, GateMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (method.equals(GateMethod.RADIAL))
			key = "RXS_GateMethod_Radial";
		else if (method.equals(GateMethod.SLUICE))
			key = "RXS_GateMethod_Sluice";
		else
			return;
		owner.gateMethodBox.setSelectedItem(Messages.getMessage(key));
		owner.gateMethodBox.setText(Messages.getMessage(key));
	}
}
