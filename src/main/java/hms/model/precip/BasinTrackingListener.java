/*
 * Watches a basin model and, when a subbasin element in it is selected or removed, asks the owning
 * precipitation model to drop the subbasins it no longer finds. That request is made only while
 * the owner holds a model with the watched basin's name.
 */
package hms.model.precip;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;
import hms.model.optimization.ElementType;

class BasinTrackingListener extends BasinModelAdapter {
	private hms.model.precip.BasinModel owner;
	public BasinTrackingListener(hms.model.precip.BasinModel owner, BasinModel metBasin) {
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
		// A null element, a null element type or an owner cleared by dispose raises a
		// NullPointerException here, which the catch turns into a silently dropped event.
		try {
			ElementType functional = be.getElementType();
			if (functional.equals(ElementType.SUBBASIN)) {
				BasinModel model = (BasinModel)this.model;
				if (owner.hasModelNamed(model.getName()) == true) {
					owner.removeMissingSubbasins();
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
			if (functional.equals(ElementType.SUBBASIN)) {
				BasinModel model = (BasinModel)this.model;
				if (owner.hasModelNamed(model.getName()) == true) {
					owner.removeMissingSubbasins();
				}
			}
		} catch (NullPointerException excpt) {
			//	ignore it
		}
	}
}
