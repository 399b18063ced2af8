package hms.gui.basin;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Shows a paired data record again in its editor when its values, units or name change.
 */
class PairedRecordListener extends DataObserver {
	private BaseDataPanel target;

	PairedRecordListener(BaseDataPanel target, DssRecord record) {
		super(record);
		this.target = target;
	}

	public void detach() {
		unlink();
		target = null;
	}

	private void changed() {
		if (target != null)
			target.refresh();
	}

	@Override
	public void onChanged() {
		changed();
	}

	@Override
	public void onUnitsChanged(String units) {
		changed();
	}

	@Override
	public void onNameChanged(String name) {
		changed();
	}

	@Override
	public void onCountChanged(int count) {
		changed();
	}
}
