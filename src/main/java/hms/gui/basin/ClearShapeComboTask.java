package hms.gui.basin;

/**
 * Lists the cross-section shapes a kinematic wave collector can take again, on the event thread.
 */
final class ClearShapeComboTask implements Runnable {
	final CollectPanel owner;

	ClearShapeComboTask(CollectPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.initShapeCombo(true);
	}
}
