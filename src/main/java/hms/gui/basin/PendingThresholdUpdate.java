package hms.gui.basin;

/**
 * Shows the threshold of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingThresholdUpdate extends PanelTask {
	PendingThresholdUpdate(SedimentErosionPanel owner, String text) {
		super(owner, () -> owner.thresholdField.resetText(text));
	}
}
