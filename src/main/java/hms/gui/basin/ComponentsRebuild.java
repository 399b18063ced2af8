package hms.gui.basin;

/**
 * On the event thread, rebuilds the rows of a reservoir editor for its routing method.
 */
final class ComponentsRebuild implements Runnable {
	final ReservoirElementPanel owner;

	ComponentsRebuild(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.rebuildComponents(true);
	}
}
