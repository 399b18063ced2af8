package hms.gui.basin;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

/**
 * Shows a grid record again in its editor when it is renamed or moved.
 */
class GridRecordListener extends Observer2 {
	private BaseDataPanel target;

	GridRecordListener(BaseDataPanel target, DataItem grid) {
		super(grid);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed() {
		if (target != null)
			target.refresh();
	}

	@Override
	public void onRename(String oldName) {
		changed();
	}

	@Override
	public void onUpdated(String name) {
		changed();
	}
}
