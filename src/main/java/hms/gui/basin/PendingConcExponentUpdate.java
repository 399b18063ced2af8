package hms.gui.basin;

/**
 * Shows the exponent of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingConcExponentUpdate extends PanelTask {
	PendingConcExponentUpdate(SedimentErosionPanel owner, String text) {
		super(owner, () -> owner.concExponentField.resetText(text));
	}
}
