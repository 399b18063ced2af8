package hms.gui.basin;

/**
 * Shows a message about a subbasin's modified USLE erosion on the event thread.
 */
final class PendingMessageCall extends PanelTask {
	PendingMessageCall(SedimentErosionPanel owner, String message) {
		super(owner, () -> owner.label.setText(message));
	}
}
