package hms.gui.basin;

/**
 * On the event thread, shows a reservoir's fixed tailwater stage again.
 */
final class FixedStageRefresh implements Runnable {
	final ReservoirElementPanel owner;

	FixedStageRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.queueTailwaterStageUpdate();
	}
}
