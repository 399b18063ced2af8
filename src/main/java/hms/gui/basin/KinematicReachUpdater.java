/*
 * Maps each change notice of a kinematic wave reach to the update of the one matching field in its
 * shape editor. Width, side slope and shape changes refresh the whole editor instead.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.reach.KinematicWaveReach;
import hms.model.basin.reach.ReachListener;

/**
 * Shows the changed parameters of a kinematic wave reach in its editor.
 */
class KinematicReachUpdater extends ReachListener {
	private BasinShapePanel target;

	KinematicReachUpdater(BasinShapePanel owner, BasinShapePanel target, KinematicWaveReach reach) {
		super(reach);
		this.target = target;
	}

	/**
	 * Detaches from the reach and clears the target. Any notice that still arrives meets the null
	 * target, and each handler below catches the resulting NullPointerException.
	 */
	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void onLengthChanged(ParamValue param) {
		try {
			target.updateLengthField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onEnergySlopeChanged(ParamValue param) {
		try {
			target.updateSlopeField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onManningsChanged(ParamValue param) {
		try {
			target.updateManningField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onIncrementsChanged(ParamValue param) {
		try {
			target.updateSubreachField();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Width, side slope and shape have no single field to update here, so these three handlers
	 * call refresh on the whole editor.
	 */
	@Override
	public void onWidthChanged(ParamValue param) {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSideSlopeChanged(ParamValue param) {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onShapeChanged(CrossSectionShape shape) {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
