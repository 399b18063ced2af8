package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Lists the cross sections of a kinematic wave channel editor again whenever cross sections are
 * added to or removed from the paired data.
 */
class ChannelCrossSectionHandler extends GridDataSet {
	final ReachChannelPanel owner;
	private ReachChannelPanel target;

	ChannelCrossSectionHandler(ReachChannelPanel owner, ReachChannelPanel target, DataCatalog catalog) {
		super(catalog);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void dispose() {
		super.dispose();
		target = null;
	}

	private void changed(DssRecord record) {
		try {
			if (record.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION))
				target.syncCrossSectionList(false);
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
