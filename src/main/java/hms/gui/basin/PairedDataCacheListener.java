package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Lists the gradation curves of a modified USLE erosion editor again whenever diameter and percent
 * finer tables are added, removed or renamed.
 */
class PairedDataCacheListener extends GridDataSet {
	final SedimentErosionPanel owner;
	private SedimentErosionPanel target;

	PairedDataCacheListener(SedimentErosionPanel owner, SedimentErosionPanel target, DataCatalog catalog) {
		super(catalog);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed(DssRecord record) {
		try {
			if (record.getPairedData().equals(PairedDataType.DIAMETER_PERCENT_FINER))
				target.refreshLater();
		} catch (NullPointerException e) {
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
