package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.SedimentPropertyHolder;

/**
 * Shows the changed flow gage or constant flow of a source element in its editor.
 */
class ElementUpdater extends SedimentPropertyHolder {
	private ElementSourceEditor target;

	ElementUpdater(ElementSourceEditor owner, ElementSourceEditor target, GagedFlowElement source) {
		super(source);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void onFlowGageChange(String gage) {
		try {
			target.selectGage(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onConstantValueChange(HecDouble value) {
		try {
			target.refreshFlowText();
		} catch (NullPointerException e) {
		}
	}
}
