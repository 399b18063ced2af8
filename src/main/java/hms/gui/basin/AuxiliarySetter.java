package hms.gui.basin;

/**
 * Selects the auxiliary element of a reservoir on the event thread; an unknown or empty name selects none.
 */
final class AuxiliarySetter extends NameSelectTask {
	AuxiliarySetter(ReservoirElementPanel owner, String name) {
		super(owner, () -> owner.auxiliaryBox, name, "ElementReservoir_No_Auxiliary_Name");
	}
}
