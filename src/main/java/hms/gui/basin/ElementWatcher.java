package hms.gui.basin;

import hms.model.basin.baseflow.BaseflowComponent;
import hms.model.basin.baseflow.BaseflowListenerBase;

/**
 * Refreshes a baseflow editor whenever a parameter of its baseflow method changes.
 */
class ElementWatcher extends BaseflowListenerBase {
	private BasinElementPanel target;

	ElementWatcher(BasinElementPanel owner, BasinElementPanel target, BaseflowComponent baseflow) {
		super(baseflow);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void onChange() {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
