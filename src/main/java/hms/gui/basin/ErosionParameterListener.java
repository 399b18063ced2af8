/*
 * Refreshes an erosion panel when the observed sediment method changes a parameter (at once) or
 * updates (through refreshLater); detach clears the panel so that later notifications are dropped.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.sediment.SedimentMethod;

/**
 * Shows the changed parameters of a subbasin's modified USLE erosion in its editor.
 */
class ErosionParameterListener extends hms.model.basin.sediment.SedimentListener {
	private SedimentErosionPanel target;

	ErosionParameterListener(SedimentErosionPanel owner, SedimentErosionPanel target, SedimentMethod erosion) {
		super(erosion);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	public void dispose() {
		detach();
	}

	@Override
	public void onParameterChanged(ParamValue param) {
		// After detach, target is null and the thrown exception is swallowed.
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onUpdate() {
		try {
			target.refreshLater();
		} catch (NullPointerException e) {
		}
	}
}
