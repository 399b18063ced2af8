package hms.gui.basin;

import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.ObserverAdapter;

/**
 * Shows the changes of a subbasin's kinematic wave transform in the editor of one of its
 * collectors.
 */
class EditHelper extends ObserverAdapter {
	private CollectPanel target;

	EditHelper(CollectPanel owner, CollectPanel target, KinematicWaveReach transform) {
		super(transform);
		this.target = target;
	}

	public void release() {
		detach();
		target = null;
	}

	@Override
	public void muskingumCungeChanged(boolean muskingumCunge) {
		try {
			target.initShapeCombo(false);
			target.refreshAll();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void channelChanged(int unitSystem) {
		try {
			target.refreshAll();
		} catch (NullPointerException e) {
		}
	}
}
