package hms.gui.basin;

/**
 * Lists the gradation curves of a subbasin's modified USLE erosion again and shows all its values, on the event thread.
 */
final class PendingRefreshRequest extends PanelTask {
	PendingRefreshRequest(SedimentErosionPanel owner) {
		super(owner, () -> {
			owner.populateGradeCurveBox();
			owner.refresh();
		});
	}
}
