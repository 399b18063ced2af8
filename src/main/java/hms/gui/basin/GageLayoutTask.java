package hms.gui.basin;

/**
 * Lays out the rows of a reach's sediment options for the chosen temperature method, on the event thread.
 */
final class GageLayoutTask implements Runnable {
	final SedimentOptionsPanel owner;

	GageLayoutTask(SedimentOptionsPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updateComponents(true);
	}
}
