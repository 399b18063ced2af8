package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Lists the cross sections of a kinematic wave channel editor again whenever cross sections are
 * added to or removed from the paired data.
 */
class ChannelCrossSectionHandler extends CatalogWatcher<ReachChannelPanel> {
	ChannelCrossSectionHandler(ReachChannelPanel owner, ReachChannelPanel target, DataCatalog catalog) {
		super(target, catalog);
	}

	@Override
	void changed(ReachChannelPanel target, PairedDataType type) {
		if (type.equals(PairedDataType.DISTANCE_ELEVATION))
			target.syncCrossSectionList(false);
	}
}
