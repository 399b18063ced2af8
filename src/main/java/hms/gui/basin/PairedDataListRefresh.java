package hms.gui.basin;

/**
 * Reloads the inflow-diversion tables of a diversion's inflow table editor and selects the
 * method's table again, on the event thread.
 */
final class PairedDataListRefresh extends PanelTask {
	PairedDataListRefresh(PairedDataChooserPanel owner) {
		super(owner, () -> {
			owner.refreshPairedDataList();
			owner.syncSelection(true);
		});
	}
}
