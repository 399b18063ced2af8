/*
 * Forwards a routing model's channel parameter changes to the matching field refresh of a
 * Muskingum-Cunge editor. dispose detaches the listener and clears the target, so events that
 * arrive later do nothing.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.reach.ChangeListener2;
import hms.model.basin.reach.ReachRouting;

/**
 * Shows the changed channel parameters of a Muskingum-Cunge reach in its editor.
 */
class ElementEditHandler extends ChangeListener2 {
	private BasinElementPanel3 target;

	ElementEditHandler(BasinElementPanel3 owner, BasinElementPanel3 target, ReachRouting routing) {
		super(routing);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	/**
	 * After dispose the target is null, so the call throws NullPointerException; swallowing it
	 * turns late events into no-ops. The other handlers below work the same way.
	 */
	@Override
	public void invertElevationChanged(ParamValue value) {
		try {
			target.refreshInvertField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onLengthChanged(ParamValue param) {
		try {
			target.refreshLengthField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onEnergySlopeChanged(ParamValue param) {
		try {
			target.refreshSlopeField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onManningsChanged(ParamValue param) {
		try {
			target.refreshManningField();
		} catch (NullPointerException e) {
		}
	}
}
