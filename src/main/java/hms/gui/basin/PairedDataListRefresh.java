package hms.gui.basin;

/**
 * Reloads the inflow-diversion tables of a diversion's inflow table editor and selects the
 * method's table again, on the event thread.
 */
final class PairedDataListRefresh implements Runnable {
	final PairedDataChooserPanel owner;

	PairedDataListRefresh(PairedDataChooserPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.refreshPairedDataList();
		owner.syncSelection(true);
	}
}
