package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Reloads the cross-section choices of a Muskingum-Cunge editor when cross sections are added to
 * or removed from the paired data.
 */
class PairedDataChooserHandler extends GridDataSet {
	final BasinElementPanel3 owner;
	private BasinElementPanel3 target;

	PairedDataChooserHandler(BasinElementPanel3 owner, BasinElementPanel3 target, DataCatalog catalog) {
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
				target.refreshXsect();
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
