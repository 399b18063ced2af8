package hms.gui.basin;

import hms.model.basin.hydraulics.GateMethod;

/**
 * Selects the method of a spillway gate on the event thread.
 */
final class GateMethodUpdate extends ChoiceSelectTask {
	GateMethodUpdate(SpillwayEditor owner, GateMethod method) {
		super(owner, () -> owner.gateMethodBox,
				method.equals(GateMethod.RADIAL) ? "RXS_GateMethod_Radial"
						: method.equals(GateMethod.SLUICE) ? "RXS_GateMethod_Sluice" : null);
	}
}
