package hms.model.precip;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

/**
 * Observer that invalidates an EvapotranspirationMethod whenever the
 * observed data changes.
 */

class ForwardingHandler extends Observer2 {
	private EvapotranspirationMethod target = null;

	final EvapotranspirationMethod owner;

	/**
	 * 
	 * Creates an observer that will invalidate the given target when its values
	 * change.
	 * 
	 * 
	 * 
	 * @param target
	 *            Object to invalidate when the values change.
	 */

	public ForwardingHandler(EvapotranspirationMethod owner, EvapotranspirationMethod target, DataItem data) {
		super(data);
		this.owner = owner;
		this.target = target;
	}

	/**
	 * 
	 * Severs the connection between the target of this observer and the
	 * 
	 * data item being observed.
	 */

	public void detach() {
		super.detach();

		// The callbacks below use target without a null check, so none may arrive after detach.
		target = null;
	}

	public void onAdded(String attrName) {
		// All three callbacks only invalidate the target. The attribute name and value are not
		// used.
		target.resetCompute();
	}

	public void onUpdated(String attrName) {
		target.resetCompute();
	}

	public void onPropertyChanged(String name, String value) {
		target.resetCompute();
	}
}
