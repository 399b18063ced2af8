package hms.gui.basin;

/**
 * Selects the elevation-outflow function of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class EoFunctionSetter extends NameSelectTask {
	EoFunctionSetter(ReservoirElementPanel owner, String name) {
		super(owner, () -> owner.eoFunctionBox, name, "ElementReservoir_NoFunction");
	}
}
