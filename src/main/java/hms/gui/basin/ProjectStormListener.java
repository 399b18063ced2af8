package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.NoOpElementListener;
import hms.model.precip.StandardProjectStorm2;

/**
 * Shows a standard project storm's parameters again in its editor whenever one of them changes.
 */
class ProjectStormListener extends NoOpElementListener {
	private BaseDataPanel target;

	ProjectStormListener(BaseDataPanel target, StandardProjectStorm2 storm) {
		super(storm);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed() {
		if (target != null)
			target.refresh();
	}

	@Override
	public void onSeriesAdded(ParamValue value) {
		changed();
	}

	@Override
	public void onSeriesRemoved(ParamValue value) {
		changed();
	}

	@Override
	public void onFlagChanged(boolean b) {
		changed();
	}
}
