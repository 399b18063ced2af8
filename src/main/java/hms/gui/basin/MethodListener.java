package hms.gui.basin;

import hms.model.precip.ElementListener2;
import hms.model.precip.PrecipMethod2;

/**
 * Keeps an SCS storm editor registered with its precipitation method; the method reports its
 * changes through its meteorologic model, which the editor's ModelObserver follows.
 */
class MethodListener extends ElementListener2 {
	private BaseDataPanel target;

	MethodListener(BaseDataPanel owner, BaseDataPanel target, PrecipMethod2 method) {
		super(method);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}
}
