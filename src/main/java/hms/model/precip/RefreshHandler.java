/*
 * Ties a band parameter set to a record. Every change callback (content, path, units, pair, index
 * or count) ignores its arguments and calls refresh on the target. Calling unlink detaches from
 * the record and drops the target.
 */
package hms.model.precip;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Record observer that refreshes the associated band parameter set
 * whenever the record changes.
 */
class RefreshHandler extends DataObserver {

	private BandParameterSet target;

	final BandParameterSet owner;

	public RefreshHandler(BandParameterSet set, BandParameterSet target, DssRecord data) {
		super(data);
		owner = set;
		this.target = target;
	}

	public void unlink() {
		super.unlink();

		// These callbacks have no null guard, so none may be delivered after unlink.
		target = null;
	}

	public void onChanged() {
		target.refresh();
	}

	public void onPathChanged(String dummy) {
		target.refresh();
	}

	public void onUnitsChanged(String dummy) {
		target.refresh();
	}

	public void onPairChanged(String pair, String dummy) {
		target.refresh();
	}

	public void onIndexChanged(int dummy) {
		target.refresh();
	}

	public void onCountChanged(int dummy) {
		target.refresh();
	}
}
