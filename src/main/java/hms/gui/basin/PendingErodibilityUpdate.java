package hms.gui.basin;

/**
 * Shows the erodibility factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingErodibilityUpdate extends PanelTask {
	PendingErodibilityUpdate(SedimentErosionPanel owner, String text) {
		super(owner, () -> owner.erodibilityField.resetText(text));
	}
}
