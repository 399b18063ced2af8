package hms.gui.basin;

/**
 * Selects the elevation-area function of a reservoir, read when the update was asked for, on the event thread; an unknown or empty name selects none.
 */
final class EaFunctionSetter extends NameSelectTask {
	EaFunctionSetter(ReservoirElementPanel owner, String name) {
		super(owner, () -> owner.eaFunctionBox, name, "ElementReservoir_NoFunction");
	}
}
