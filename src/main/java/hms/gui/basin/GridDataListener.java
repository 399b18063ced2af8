package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Reloads the function and pattern choices of a gridded temperature index editor when paired
 * data of their kinds are added, removed or renamed.
 */
class GridDataListener extends CatalogWatcher<GridTempIndexPanel> {
	GridDataListener(GridTempIndexPanel owner, GridTempIndexPanel target, DataCatalog catalog) {
		super(target, catalog);
	}

	@Override
	void changed(GridTempIndexPanel target, PairedDataType type) {
		if (type.equals(PairedDataType.ATI_MELT_RATE))
			target.reloadDryMeltrateFuncLater();
		else if (type.equals(PairedDataType.MELTRATE_PATTERN))
			target.reloadDryMeltratePatternLater();
		else if (type.equals(PairedDataType.ATI_COLD_RATE))
			target.reloadColdContentFuncLater();
		else if (type.equals(PairedDataType.GROUNDMELT_PATTERN))
			target.reloadGroundPatternLater();
	}
}
