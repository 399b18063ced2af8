package hms.gui.basin;

/**
 * Shows the maximum solids of a subbasin's street solids wash-off on the event thread.
 */
final class MaxSolidsTask extends PanelTask {
	MaxSolidsTask(ElementSedimentPanel owner, String text) {
		super(owner, () -> owner.maxSolidsField.resetText(text));
	}
}
