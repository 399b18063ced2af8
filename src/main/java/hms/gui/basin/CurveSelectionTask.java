package hms.gui.basin;

/**
 * Selects a pump diversion's curves again on the event thread.
 */
final class CurveSelectionTask extends PanelTask {
	CurveSelectionTask(DivertPuView owner) {
		super(owner, () -> {
			owner.restoreSelection();
			owner.updateControls();
		});
	}
}
