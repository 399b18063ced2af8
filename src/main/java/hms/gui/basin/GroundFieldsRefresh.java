package hms.gui.basin;

/**
 * Shows the ground melt row that fits the selected ground melt method on the event thread.
 */
final class GroundFieldsRefresh implements Runnable {
	final GridTempIndexPanel owner;

	GroundFieldsRefresh(GridTempIndexPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updateGroundFields(true);
	}
}
