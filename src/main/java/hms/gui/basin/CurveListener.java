package hms.gui.basin;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Lists and selects the gradation curves of a street solids wash-off editor again when its curve
 * is renamed or changed.
 */
class CurveListener extends DataObserver {
	final ElementSedimentPanel owner;
	private ElementSedimentPanel target;

	CurveListener(ElementSedimentPanel owner, ElementSedimentPanel target, DssRecord curve) {
		super(curve);
		this.owner = owner;
		this.target = target;
	}

	public void detach() {
		unlink();
		target = null;
	}

	@Override
	public void onNameChanged(String name) {
		try {
			target.reloadAll();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onChanged() {
		try {
			target.reloadAll();
		} catch (NullPointerException e) {
		}
	}
}
