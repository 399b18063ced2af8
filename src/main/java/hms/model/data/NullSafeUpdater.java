/*
 * Relays element events from a Gage, which is handed to the ElementObserver base, to a Gage2
 * target. Depending on the event, it invalidates a name, units or everything, then calls
 * fireDisposed. Events that carry no name only call fireDisposed.
 */
package hms.model.data;

import hms.model.precip.PrecipType;

// Forwards element notifications to the current gage; calls after detach are ignored.
class NullSafeUpdater extends ElementObserver {
	public NullSafeUpdater(Gage2 ownerGage, Gage gage, Gage2 parGage) {
		super(gage);
		owner = ownerGage;
		current = parGage;
	}

	@Override
	public void detach() {
		// current is cleared before the base detach runs, so a callback that arrives during or
		// after detach hits the null guard instead of reaching the old gage.
		current = null;
		super.detach();
	}

	@Override
	public void onElementAdded(String name) {
		try {
			current.invalidateName(name);
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onElementNamedChanged(String name) {
		try {
			current.invalidateUnits(name);
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onElementRenamed(String oldName, String newName) {
		try {
			// A rename invalidates the old name and the units of the new name.
			current.invalidateName(oldName);
			current.invalidateUnits(newName);
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onRefresh() {
		try {
			current.invalidate();
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onDataChanged(PrecipType type) {
		try {
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onFlagChanged(boolean flag) {
		try {
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onIntervalChanged(int totalMins) {
		try {
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onRangeChanged(Angle start, Angle end) {
		try {
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onCountChanged(int count) {
		try {
			current.fireDisposed();
		} catch (NullPointerException ex) {
		}
	}

	/**
	 * Target of every callback; null once detached.
	 */
	protected Gage2 current;
	final Gage2 owner;
}
