package hms.gui.basin;

import hms.model.basin.hydraulics.FixedOpening;
import hms.model.basin.hydraulics.HydraulicObserver;

/**
 * Shows the changed opening of a gate with a fixed opening control in the gate's editor. The
 * control tells its gate of changes, so the gate is observed.
 */
class FixedOpeningPanel extends HydraulicObserver {
	private SpillwayEditor target;
	private FixedOpening control;

	FixedOpeningPanel(SpillwayEditor owner, SpillwayEditor target, FixedOpening control) {
		super(target.element);
		this.target = target;
		this.control = control;
	}

	public void dispose() {
		detach();
		target = null;
		control = null;
	}

	@Override
	public void onUpdate() {
		try {
			if (target.control == control)
				target.refreshFixedOpening();
		} catch (NullPointerException e) {
		}
	}
}
