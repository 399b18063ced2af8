package hms.gui.basin;

/**
 * Lists the elevation-outflow functions a reservoir can use again and selects its own, on the event thread.
 */
final class EdFunctionRefresh extends PanelTask {
	EdFunctionRefresh(ReservoirElementPanel owner) {
		super(owner, () -> {
			owner.loadEdFunctions();
			owner.updateEoFunction(true);
			owner.updateEnabledStates();
		});
	}
}
