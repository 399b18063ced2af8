package hms.gui.basin;

import hms.model.basin.BasinElementListener;
import hms.model.basin.Subbasin2;

/**
 * Follows a subbasin for a baseflow editor: shows the subbasin's new name when it is renamed.
 */
class ModelWatcher extends BasinElementListener {
	private BasinElementPanel target;

	ModelWatcher(BasinElementPanel owner, BasinElementPanel target, Subbasin2 subbasin) {
		super(subbasin);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void onNameChange(String newValue) {
		try {
			target.setValue(newValue);
		} catch (NullPointerException e) {
		}
	}
}
