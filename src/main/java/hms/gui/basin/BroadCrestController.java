/*
 * Forwards a broad-crested spillway's coefficient, crest length, crest elevation and gate-count
 * notices to the matching refresh method on its spillway panel.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.hydraulics.SpillwayElement;
import hms.model.basin.hydraulics.SpillwayElement2;
import hms.model.basin.hydraulics.WeirListener;

/**
 * Shows the changes of a broad-crested spillway in its editor.
 */
class BroadCrestController extends WeirListener {
	private SpillwayPanel panel;

	BroadCrestController(SpillwayPanel owner, SpillwayPanel panel, SpillwayElement2 spillway) {
		super(spillway);
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		// After detach, panel is null, so each callback below checks it and does nothing.
		panel = null;
	}

	@Override
	public void onCoefficientChanged(ParamValue value) {
		if (panel != null)
			panel.refreshRbsCoef();
	}

	@Override
	public void onCrestLengthChanged(ParamValue value) {
		if (panel != null)
			panel.refreshRbsLength();
	}

	@Override
	public void onCrestElevationChanged(ParamValue value) {
		if (panel != null)
			panel.refreshRbsCrest();
	}

	@Override
	public void onGateAdded(SpillwayElement gate) {
		if (panel != null)
			panel.refreshGateCount();
	}

	/**
	 * Removing a gate, like adding one, only redraws the gate count.
	 */
	@Override
	public void onGateRemoved(SpillwayElement gate) {
		if (panel != null)
			panel.refreshGateCount();
	}
}
