package hms.gui.basin;

/**
 * On the event thread, lists the initial condition choices of a reservoir's storage method again.
 */
final class InitialChoicesRefresh extends PanelTask {
	InitialChoicesRefresh(ReservoirElementPanel owner) {
		super(owner, () -> owner.updateInitialConditionChoices(true));
	}
}
