package hms.gui.basin;

import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.ParameterListener;

/**
 * Lists and selects the gradation curves of a street solids wash-off editor again when its curve
 * is renamed or its data change.
 */
class CurveListener extends ParameterListener {
	private ElementSedimentPanel target;

	CurveListener(ElementSedimentPanel owner, ElementSedimentPanel target, GradationCurve curve) {
		super(curve);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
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
	public void onUpdate() {
		try {
			target.reloadAll();
		} catch (NullPointerException e) {
		}
	}
}
