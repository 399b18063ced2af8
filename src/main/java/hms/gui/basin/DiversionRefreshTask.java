package hms.gui.basin;

/**
 * Brings one part of a diversion's element tab up to date on the event thread.
 */
final class DiversionRefreshTask implements Runnable {
	static final int FIELDS = 0;
	static final int CONTROLS = 1;
	static final int LINKS = 2;
	final DiversionNodeView owner;
	private final int part;

	DiversionRefreshTask(DiversionNodeView owner, int part) {
		this.owner = owner;
		this.part = part;
	}

	public void run() {
		if (owner.disposed)
			return;
		if (part == FIELDS)
			owner.refreshFields(true);
		else if (part == CONTROLS)
			owner.refreshControls(true);
		else
			owner.onNotify(true);
	}
}
