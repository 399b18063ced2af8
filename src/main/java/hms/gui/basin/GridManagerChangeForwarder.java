package hms.gui.basin;

import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * Lists the grids of a gridded soil moisture accounting editor again whenever storage capacity,
 * percolation rate or storage coefficient grids are added, removed or renamed.
 */
class GridManagerChangeForwarder extends AbstractDataHandler {
	final LgmGridPanel owner;
	private LgmGridPanel panel;

	GridManagerChangeForwarder(LgmGridPanel owner, LgmGridPanel panel, DataSet grids) {
		super(grids);
		this.owner = owner;
		this.panel = panel;
	}

	public void release() {
		detach();
		panel = null;
	}

	private void changed(DataItem item) {
		if (panel == null)
			return;
		ParameterType2 type = item.getParameterType();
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

	@Override
	public void addItem(DataItem item) {
		changed(item);
	}

	@Override
	public void removeItem(DataItem item) {
		changed(item);
	}

	@Override
	public void addNamedItem(String oldName, DataItem item) {
		changed(item);
	}
}
