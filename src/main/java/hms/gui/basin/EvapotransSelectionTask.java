package hms.gui.basin;

import hms.model.precip.ElementKind;

/**
 * Selects the evapotranspiration method of a meteorologic model on the event thread.
 */
final class EvapotransSelectionTask extends PanelTask {
	EvapotransSelectionTask(MetDataPanel owner, ElementKind kind) {
		super(owner, () -> owner.updateEvapotransSelection(true));
	}
}
