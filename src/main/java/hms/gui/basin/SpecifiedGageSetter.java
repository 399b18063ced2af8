package hms.gui.basin;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class SpecifiedGageSetter extends NameSelectTask {
    SpecifiedGageSetter(ReservoirElementPanel owner, String value) {
        super(owner, () -> owner.specifiedFlowBox, value, "ElementReservoir_NoFunction");
    }
}
