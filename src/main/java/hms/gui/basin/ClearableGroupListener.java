package hms.gui.basin;

import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.GroupListener;

/**
 * Any add, remove or rename of a gage in the group makes the target refresh.
 */
class ClearableGroupListener extends GroupListener {
	private BaseDataPanel target;

	ClearableGroupListener(BaseDataPanel target, ElementGroup group) {
		super(group);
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
	public void onElementAdded(Gage2 e) {
		changed();
	}

	@Override
	public void onElementRemoved(Gage2 e) {
		changed();
	}

	@Override
	public void onElementRenamed(String o, String n) {
		changed();
	}
}
