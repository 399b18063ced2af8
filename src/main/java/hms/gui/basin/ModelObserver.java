package hms.gui.basin;

import hms.model.meteorology.BasinModelListener;
import hms.model.precip.BasinModel;

/**
 * Follows a meteorologic model for one of its method editors: shows the model's name and the
 * method's values again whenever the model is updated.
 */
class ModelObserver extends BasinModelListener {
	private BaseDataPanel target;

	ModelObserver(BaseDataPanel target, BasinModel model) {
		super(model);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	@Override
	public void update() {
		try {
			target.setMessage(model.getName());
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
