package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.ElementGroup;
import hms.model.precip.InverseDistanceMethod;
import hms.model.precip.MethodListenerAdapter;

/**
 * Shows an inverse-distance element group again in its table whenever the method changes.
 */
class InverseDistanceWatcher extends MethodListenerAdapter {
	final SubbasinTablePanel owner;
	private SubbasinTablePanel target;

	InverseDistanceWatcher(SubbasinTablePanel owner, SubbasinTablePanel target, InverseDistanceMethod method) {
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
			target.refreshDisplay();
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
