package hms.model.precip;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;
import hms.model.optimization.ElementType;

/**
 * Prunes the meteorologic model when a subbasin is selected in, or removed from, a basin it
 * references.
 */
class BasinTrackingListener extends BasinModelAdapter {
	private BasinModel owner;
	public BasinTrackingListener(BasinModel owner, hms.model.basin.BasinModel metBasin) {
		super(metBasin);
		this.owner = owner;
	}

	@Override
	public void dispose() {
		super.dispose();
		owner = null;
	}

	@Override
	public void onElementSelected(BasinElement2 be) {
		// A null element type, or an owner cleared by dispose, ends up here. Events after dispose
		// therefore have no effect.
		try {
			ElementType functional = be.getElementType();
			if (functional.equals(ElementType.subbasin)) {
				BasinModel model = (BasinModel)target;
				if (owner.isReferenced(model.getModelName()) == true) {
					owner.pruneUnusedElements();
				}
			}
		} catch (NullPointerException excpt) {
			//	ignore it
		}
	}

	@Override
	public void onElementRemoved(BasinElement2 be) {
		try {
			ElementType functional = be.getElementType();
			if (functional.equals(ElementType.subbasin)) {
				BasinModel model = (BasinModel)target;
				if (owner.isReferenced(model.getModelName()) == true) {
					owner.pruneUnusedElements();
				}
			}
		} catch (NullPointerException excpt) {
			//	ignore it
		}
	}
}
