package hms.gui.basin;

import hms.model.precip.ElementKind;

/**
 * Selects the evapotranspiration method of a meteorologic model on the event thread.
 */
final class EvapotransSelectionTask implements Runnable {
	final MetDataPanel owner;
	private final ElementKind kind;

	EvapotransSelectionTask(MetDataPanel owner, ElementKind kind) {
		this.owner = owner;
		this.kind = kind;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updateEvapotransSelection(true);
	}
}
