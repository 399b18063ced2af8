/*
 * Turns each group event, flag, other flag and data change of an inverse-distance method into one
 * refresh of its target, ignoring the values passed.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.ElementGroup;
import hms.model.precip.InverseDistanceMethod;
import hms.model.precip.MethodListenerAdapter;

/**
 * Refreshes its target whenever the inverse-distance method's gages or settings change, until
 * detached.
 */
abstract class InverseMethodWatcher<T> extends MethodListenerAdapter {
	private T target;

	InverseMethodWatcher(T target, InverseDistanceMethod method) {
		super(method);
		this.target = target;
	}

	abstract void refresh(T target);

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	/**
	 * After detach the target is null. The NullPointerException a subclass then raises is caught,
	 * so late notices are dropped instead of reaching a closed panel.
	 */
	private void changed() {
		try {
			refresh(target);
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
