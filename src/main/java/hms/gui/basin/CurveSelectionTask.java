package hms.gui.basin;

/**
 * Selects a pump diversion's curves again on the event thread.
 */
final class CurveSelectionTask implements Runnable {
	final DivertPuView owner;

	CurveSelectionTask(DivertPuView owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.restoreSelection();
		owner.updateControls();
	}
}
