package hms.gui.basin;

/**
 * Lists the gradation curves of a subbasin's modified USLE erosion again and shows all its values, on the event thread.
 */
final class PendingRefreshRequest implements Runnable {
	final SedimentErosionPanel owner;

	PendingRefreshRequest(SedimentErosionPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.populateGradeCurveBox();
		owner.refresh();
	}
}
