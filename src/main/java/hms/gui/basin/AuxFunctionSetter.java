package hms.gui.basin;

/**
 * Selects the elevation-storage function of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class AuxFunctionSetter extends NameSelectTask {
	AuxFunctionSetter(ReservoirElementPanel owner, String name) {
		super(owner, () -> owner.esFunctionBox, name, "ElementReservoir_NoFunction");
	}
}
