package hms.gui.basin;

/**
 * Shows the slope factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingSlopeUpdate extends PanelTask {
	PendingSlopeUpdate(SedimentErosionPanel owner, String text) {
		super(owner, () -> owner.slopeField.resetText(text));
	}
}
