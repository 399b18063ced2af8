/*
 * Listens to an ogee spillway and passes each change to the matching refresh of its editor: crest
 * length, crest elevation, gate count when a gate is added or removed, and all values on a general
 * update.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.hydraulics.OverflowSpillway;
import hms.model.basin.hydraulics.SpillwayElement;
import hms.model.basin.hydraulics.SpillwayListener;

/**
 * Shows the changes of an ogee spillway in its editor.
 */
class OverflowController extends SpillwayListener {
	private SpillwayPanel panel;

	OverflowController(SpillwayPanel owner, SpillwayPanel panel, OverflowSpillway spillway) {
		super(spillway);
		this.panel = panel;
	}

	@Override
	public void detach() {
		// Once the panel is null, events that still arrive are dropped by the null checks.
		super.detach();
		panel = null;
	}

	@Override
	public void onCrestLengthChanged(ParamValue value) {
		if (panel != null)
			panel.refreshRosLength();
	}

	@Override
	public void onCrestElevationChanged(ParamValue value) {
		if (panel != null)
			panel.refreshRosElev();
	}

	@Override
	public void onGateAdded(SpillwayElement gate) {
		if (panel != null)
			panel.refreshGateCount();
	}

	@Override
	public void onGateRemoved(SpillwayElement gate) {
		if (panel != null)
			panel.refreshGateCount();
	}

	@Override
	public void onUpdate() {
		if (panel != null)
			panel.refreshValues();
	}
}
