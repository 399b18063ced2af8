package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Reloads the function and pattern choices of a gridded temperature index editor when paired
 * data of their kinds are added, removed or renamed.
 */
class GridDataListener extends GridDataSet {
	final GridTempIndexPanel owner;
	private GridTempIndexPanel target;

	GridDataListener(GridTempIndexPanel owner, GridTempIndexPanel target, DataCatalog catalog) {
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
			PairedDataType type = record.getPairedData();
			if (type.equals(PairedDataType.ATI_MELT_RATE))
				target.reloadDryMeltrateFuncLater();
			else if (type.equals(PairedDataType.MELTRATE_PATTERN))
				target.reloadDryMeltratePatternLater();
			else if (type.equals(PairedDataType.ATI_COLD_RATE))
				target.reloadColdContentFuncLater();
			else if (type.equals(PairedDataType.GROUNDMELT_PATTERN))
				target.reloadGroundPatternLater();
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
