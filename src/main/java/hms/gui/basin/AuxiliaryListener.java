package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/**
 * Lists the auxiliary elements of a reservoir again whenever elements of its basin model are
 * added, removed, renamed or connected.
 */
class AuxiliaryListener extends BasinModelAdapter {
	private ReservoirElementPanel panel;

	AuxiliaryListener(ReservoirElementPanel owner, ReservoirElementPanel panel, BasinModel model) {
		super(model);
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	private void changed() {
		if (panel != null)
			panel.queueAuxiliaryUpdate();
	}

	@Override
	public void onElementAdded(BasinElement2 element) {
		changed();
	}

	@Override
	public void onElementRemoved(BasinElement2 element) {
		changed();
	}

	@Override
	public void onNamesChanged(String oldName, String newName) {
		changed();
	}

	@Override
	public void onElementMoved(BasinElement2 element) {
		changed();
	}
}
