package hms.gui.basin;

import hms.model.precip.StormType;

/**
 * Selects the precipitation method of a meteorologic model on the event thread.
 */
final class PrecipSelectionTask extends PanelTask {
	PrecipSelectionTask(MetDataPanel owner, StormType type) {
		super(owner, () -> owner.updatePrecipSelection(true));
	}
}
