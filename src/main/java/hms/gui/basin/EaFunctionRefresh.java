package hms.gui.basin;

/**
 * Lists the elevation-area functions a reservoir can use again and selects its own, on the event thread.
 */
final class EaFunctionRefresh extends PanelTask {
	EaFunctionRefresh(ReservoirElementPanel owner) {
		super(owner, () -> {
			owner.loadEaFunctions();
			owner.updateEaFunction(true);
			owner.updateEnabledStates();
		});
	}
}
