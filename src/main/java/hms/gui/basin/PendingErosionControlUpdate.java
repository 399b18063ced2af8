package hms.gui.basin;

/**
 * Shows the erosion control factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingErosionControlUpdate extends PanelTask {
	PendingErosionControlUpdate(SedimentErosionPanel owner, String text) {
		super(owner, () -> owner.erosionControlField.resetText(text));
	}
}
