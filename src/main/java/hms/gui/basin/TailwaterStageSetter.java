package hms.gui.basin;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class TailwaterStageSetter extends NameSelectTask {
    TailwaterStageSetter(ReservoirElementPanel owner, String value) {
        super(owner, () -> owner.ratingCurveBox, value, "ElementReservoir_NoFunction");
    }
}
