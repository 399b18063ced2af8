package hms.gui.basin;

import hms.model.precip.StormType;

/**
 * Selects the precipitation method of a meteorologic model on the event thread.
 */
final class PrecipSelectionTask implements Runnable {
	final MetDataPanel owner;
	private final StormType type;

	PrecipSelectionTask(MetDataPanel owner, StormType type) {
		this.owner = owner;
		this.type = type;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updatePrecipSelection(true);
	}
}
