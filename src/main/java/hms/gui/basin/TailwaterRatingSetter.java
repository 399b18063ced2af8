package hms.gui.basin;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class TailwaterRatingSetter extends NameSelectTask {
    TailwaterRatingSetter(ReservoirElementPanel owner, String value) {
        super(owner, () -> owner.stageGageBox, value, "ElementReservoir_NoFunction");
    }
}
