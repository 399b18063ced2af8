package hms.gui.basin;

/**
 * Shows the initial condition of a Modified Puls reservoir reach again on the event thread.
 */
final class InitRefreshTask extends PanelTask {
	InitRefreshTask(ReservoirPanel owner) {
		super(owner, () -> {
			owner.refreshInitialType(true);
			owner.refreshInitialFlowLater();
		});
	}
}
