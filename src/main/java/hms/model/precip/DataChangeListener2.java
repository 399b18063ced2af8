/*
 * Relays changes in a gage group to its inverse-distance owner. Adding, removing, modifying,
 * updating or renaming a gage triggers a full station refresh, while a plain change to a gage only
 * refreshes values. detach unhooks from the group before dropping the owner.
 */
package hms.model.precip;

import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.GroupListener;

class DataChangeListener2 extends GroupListener {
	private InverseDistanceMethod owner;
	public DataChangeListener2(InverseDistanceMethod owner, ElementGroup source) {
		super(source);
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		owner = null;
	}

	@Override
	public void onElementRemoved(Gage2 station) {
		owner.refreshStations();
	}

	@Override
	public void onElementAdded(Gage2 station) {
		owner.refreshStations();
	}

	@Override
	public void onElementChanged(Gage2 station) {
		owner.refreshValues();
	}

	@Override
	public void onElementModified(Gage2 station) {
		owner.refreshStations();
	}

	@Override
	public void onElementUpdated(Gage2 station) {
		owner.refreshStations();
	}

	@Override
	public void onElementNamedChanged(Gage2 station) {
		owner.refreshStations();
	}
}
