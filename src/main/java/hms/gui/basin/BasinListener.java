/*
 * Passes a subbasin's sediment-method and rename notices on to an edit panel, which redraws
 * itself. The superclass attaches the listener to the subbasin, and detach or dispose clears the
 * target.
 */
package hms.gui.basin;

import hms.model.basin.BasinElementListener;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.SedimentMethod;

/**
 * Refreshes a subbasin's sediment editor when the subbasin's erosion method or name changes.
 */
class BasinListener extends BasinElementListener {
	private BasinEditPanel target;

	BasinListener(BasinEditPanel owner, BasinEditPanel target, Subbasin2 subbasin) {
		super(subbasin);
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
	public void visit(SedimentMethod method) {
		// Once detached, target is null, so the NullPointerException is dropped and a late notice
		// does nothing.
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onNameChange(String name) {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
