package hms.gui.basin;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class ReservoirFunctionSetter extends NameSelectTask {
    ReservoirFunctionSetter(ReservoirElementPanel owner, String value) {
        super(owner, () -> owner.soFunctionBox, value, "ElementReservoir_NoFunction");
    }
}
