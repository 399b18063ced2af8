package hms.gui.basin;

/**
 * Selects the elevation-discharge function of a Modified Puls reservoir reach on the event thread; an unknown or empty name selects none.
 */
final class ElevFunctionUpdate extends NameSelectTask {
	ElevFunctionUpdate(ReservoirPanel owner, String name) {
		super(owner, () -> owner.elevDischargeBox, name, "HMP_ElevDischarge_None");
	}
}
