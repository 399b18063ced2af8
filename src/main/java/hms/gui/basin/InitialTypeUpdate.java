package hms.gui.basin;

/**
 * Selects the initial condition of a Modified Puls reservoir reach, read when the update was asked for, on the event thread.
 */
final class InitialTypeUpdate extends ChoiceSelectTask {
	InitialTypeUpdate(ReservoirPanel owner, boolean inflowEqualsOutflow) {
		super(owner, () -> owner.initialTypeBox, inflowEqualsOutflow ? "HMP_InOut_L" : "HMP_InitQ_L");
	}
}
