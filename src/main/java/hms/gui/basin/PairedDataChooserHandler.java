package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Reloads the cross-section choices of a Muskingum-Cunge editor when cross sections are added to
 * or removed from the paired data.
 */
class PairedDataChooserHandler extends CatalogWatcher<BasinElementPanel3> {
	PairedDataChooserHandler(BasinElementPanel3 owner, BasinElementPanel3 target, DataCatalog catalog) {
		super(target, catalog);
	}

	@Override
	void changed(BasinElementPanel3 target, PairedDataType type) {
		if (type.equals(PairedDataType.DISTANCE_ELEVATION))
			target.refreshXsect();
	}
}
