package hms.gui.basin;

/**
 * Shows the cover factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingCoverUpdate extends PanelTask {
	PendingCoverUpdate(SedimentErosionPanel owner, String text) {
		super(owner, () -> owner.coverField.resetText(text));
	}
}
