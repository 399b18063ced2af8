package hms.gui.basin;

/**
 * Selects the stored tailwater curve; an empty name, or one the list does not hold, selects the "no curve" entry.
 */
final class TailwaterSelectionUpdater extends NameSelectTask {
    TailwaterSelectionUpdater(DivertLinearView owner, String value) {
        super(owner, () -> owner.tailwaterCombo, value, "DBR_No_Curve");
    }
}
