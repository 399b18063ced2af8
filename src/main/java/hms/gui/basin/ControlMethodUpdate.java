package hms.gui.basin;

import hms.model.basin.hydraulics.ControlMethod;

/**
 * Selects the control method of a spillway gate on the event thread.
 */
final class ControlMethodUpdate extends ChoiceSelectTask {
	ControlMethodUpdate(SpillwayEditor owner, ControlMethod method) {
		super(owner, () -> owner.controlMethodBox,
				method.equals(ControlMethod.FIXED) ? "RXS_ControlMethod_Fixed" : null);
	}
}
