package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Lists the gradation curves of a modified USLE erosion editor again whenever diameter and percent
 * finer tables are added, removed or renamed.
 */
class PairedDataCacheListener extends CatalogWatcher<SedimentErosionPanel> {
	PairedDataCacheListener(SedimentErosionPanel owner, SedimentErosionPanel target, DataCatalog catalog) {
		super(target, catalog);
	}

	@Override
	void changed(SedimentErosionPanel target, PairedDataType type) {
		if (type.equals(PairedDataType.DIAMETER_PERCENT_FINER))
			target.refreshLater();
	}
}
