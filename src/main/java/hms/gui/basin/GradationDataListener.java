package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Lists the gradation curves of a street solids wash-off editor again whenever diameter and
 * percent finer tables are added, removed or renamed.
 */
class GradationDataListener extends CatalogWatcher<ElementSedimentPanel> {
	GradationDataListener(ElementSedimentPanel owner, ElementSedimentPanel target, DataCatalog catalog) {
		super(target, catalog);
	}

	@Override
	void changed(ElementSedimentPanel target, PairedDataType type) {
		if (type.equals(PairedDataType.DIAMETER_PERCENT_FINER))
			target.reloadAll();
	}
}
