package hms.gui.basin;

import hms.model.basin.BasinElementListener;
import hms.model.basin.Subbasin2;

/**
 * Shows the subbasin's new name in the editor of one of its kinematic wave channels.
 */
class ChannelSelectionHandler extends BasinElementListener {
	private ReachChannelPanel target;

	ChannelSelectionHandler(ReachChannelPanel owner, ReachChannelPanel target, Subbasin2 subbasin) {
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
			target.updateTitle(newValue);
		} catch (NullPointerException e) {
		}
	}
}
