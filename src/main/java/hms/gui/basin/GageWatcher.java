package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.ElementGroup;
import hms.model.precip.InverseDistanceMethod;
import hms.model.precip.MethodListenerAdapter;

/**
 * Refreshes an inverse-distance gage editor whenever the method's gages or settings change.
 */
class GageWatcher extends MethodListenerAdapter {
	final InverseGagePanel owner;
	private InverseGagePanel target;

	GageWatcher(InverseGagePanel owner, InverseGagePanel target, InverseDistanceMethod method) {
		super(method);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed() {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onEvent(ElementGroup group) {
		changed();
	}

	@Override
	public void onFlag(boolean b) {
		changed();
	}

	@Override
	public void onOtherFlag(boolean b) {
		changed();
	}

	@Override
	public void onDataChanged(ParamValue value) {
		changed();
	}
}
