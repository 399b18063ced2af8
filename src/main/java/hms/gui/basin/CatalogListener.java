package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Lists the functions and curves of a reservoir editor again whenever paired data of their kinds
 * are added, removed or renamed.
 */
class CatalogListener extends CatalogWatcher<ReservoirElementPanel> {
	CatalogListener(ReservoirElementPanel owner, ReservoirElementPanel target, DataCatalog catalog) {
		super(target, catalog);
	}

	@Override
	void changed(ReservoirElementPanel target, PairedDataType type) {
		if (type.equals(PairedDataType.STORAGE_OUTFLOW))
			target.queueSoFunctionUpdate();
		else if (type.equals(PairedDataType.ELEVATION_STORAGE))
			target.queueEsFunctionUpdate();
		else if (type.equals(PairedDataType.ELEVATION_AREA))
			target.queueEaFunctionUpdate();
		else if (type.equals(PairedDataType.STAGE_FLOW)) {
			target.queueRatingCurveUpdate();
			target.queueEdFunctionUpdate();
		}
	}
}
