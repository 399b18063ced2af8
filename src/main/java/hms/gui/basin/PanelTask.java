package hms.gui.basin;

/**
 * An update of an editor that runs on the event thread, unless the editor has been disposed by
 * then.
 */
abstract class PanelTask implements Runnable {
	private final BaseDataPanel owner;
	private final Runnable update;

	PanelTask(BaseDataPanel owner, Runnable update) {
		this.owner = owner;
		this.update = update;
	}

	public void run() {
		if (!owner.disposed)
			update.run();
	}
}
