package hms.gui.basin;

import hms.model.ComputeControl;
import hms.model.basin.BasinListener;

/**
 * Selects the table of a diversion's inflow table method again whenever the method changes.
 */
class DiversionMethodListener extends BasinListener {
	private PairedDataChooserPanel target;

	DiversionMethodListener(PairedDataChooserPanel owner, PairedDataChooserPanel target, ComputeControl method) {
		super(method);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	@Override
	public void onValueChanged(String name) {
		try {
			target.syncSelection(false);
		} catch (NullPointerException e) {
		}
	}
}
