package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Lists the functions and curves of a reservoir editor again whenever paired data of their kinds
 * are added, removed or renamed.
 */
class CatalogListener extends GridDataSet {
	final ReservoirElementPanel owner;
	private ReservoirElementPanel panel;

	CatalogListener(ReservoirElementPanel owner, ReservoirElementPanel panel, DataCatalog catalog) {
		super(catalog);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	private void changed(DssRecord record) {
		if (panel == null)
			return;
		PairedDataType type = record.getPairedData();
		if (type.equals(PairedDataType.STORAGE_OUTFLOW))
			panel.queueSoFunctionUpdate();
		else if (type.equals(PairedDataType.ELEVATION_STORAGE))
			panel.queueEsFunctionUpdate();
		else if (type.equals(PairedDataType.ELEVATION_AREA))
			panel.queueEaFunctionUpdate();
		else if (type.equals(PairedDataType.STAGE_FLOW)) {
			panel.queueRatingCurveUpdate();
			panel.queueEdFunctionUpdate();
		}
	}

	@Override
	public void addItem(DssRecord record) {
		changed(record);
	}

	@Override
	public void removeItem(DssRecord record) {
		changed(record);
	}

	@Override
	public void addNamedItem(String name, DssRecord record) {
		changed(record);
	}
}
