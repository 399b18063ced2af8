package hms.gui.basin;

/**
 * Lays out the rows of a reach's sediment parameters for the chosen deposition limit and temperature method, on the event thread.
 */
final class LayoutUpdateTask implements Runnable {
	final SedimentParamsPanel owner;

	LayoutUpdateTask(SedimentParamsPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.layoutComponents(true);
	}
}
