package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * Lists the grids of a gridded soil moisture accounting editor again whenever storage capacity,
 * percolation rate or storage coefficient grids are added, removed or renamed.
 */
class GridManagerChangeForwarder extends GridKindWatcher<LgmGridPanel> {
	GridManagerChangeForwarder(LgmGridPanel owner, LgmGridPanel panel, DataSet grids) {
		super(panel, grids);
	}

	public void release() {
		detach();
	}

	@Override
	void changed(LgmGridPanel panel, ParameterType2 type) {
		if (type.equals(ParameterType2.storageCapacity)) {
			panel.refreshCanopyGrid();
			panel.refreshSurfaceGrid();
			panel.refreshSoilGrid();
			panel.refreshTensionGrid();
			panel.refreshGw1Store(1);
			panel.refreshGw1Store(2);
		} else if (type.equals(ParameterType2.percolationRate)) {
			panel.refreshInfilGrid();
			panel.refreshSoilPercGrid();
			panel.refreshSoilStore(1);
			panel.refreshSoilStore(2);
		} else if (type.equals(ParameterType2.storageCoefficient)) {
			panel.refreshGw2Store(1);
			panel.refreshGw2Store(2);
		}
	}
}
