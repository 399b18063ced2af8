package hms.gui.basin;

/**
 * Lists the elevation-storage functions a reservoir can use again and selects its own, on the event thread.
 */
final class EsFunctionRefresh extends PanelTask {
	EsFunctionRefresh(ReservoirElementPanel owner) {
		super(owner, () -> {
			owner.loadEsFunctions();
			owner.updateEsFunction(true);
			owner.updateEnabledStates();
		});
	}
}
