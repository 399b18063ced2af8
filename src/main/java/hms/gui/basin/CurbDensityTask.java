package hms.gui.basin;

/**
 * Shows the curb density of a subbasin's street solids wash-off on the event thread.
 */
final class CurbDensityTask extends PanelTask {
	CurbDensityTask(ElementSedimentPanel owner, String text) {
		super(owner, () -> owner.curbDensityField.resetText(text));
	}
}
