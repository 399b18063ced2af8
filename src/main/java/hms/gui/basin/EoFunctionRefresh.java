package hms.gui.basin;

/**
 * Lists the tailwater rating curves a reservoir can use again and selects its own, on the event thread.
 */
final class EoFunctionRefresh extends PanelTask {
	EoFunctionRefresh(ReservoirElementPanel owner) {
		super(owner, () -> {
			owner.loadEoFunctions();
			owner.updateTailwaterStage(true);
			owner.updateEnabledStates();
		});
	}
}
