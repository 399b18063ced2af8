package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.basin.reach.RouteListener;

/**
 * Shows the changed K, X and number of subreaches of a Muskingum reach in its editor.
 */
class HmuBinder extends RouteListener {
	private HmuPanel target;

	HmuBinder(HmuPanel owner, HmuPanel target, MuskingumRoute route) {
		super(route);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void onKChanged(ParamValue param) {
		try {
			target.updateKField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onXChanged(ParamValue param) {
		try {
			target.updateXField();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onStepsChanged(ParamValue param) {
		try {
			target.updateSubreach();
		} catch (NullPointerException e) {
		}
	}
}
