package hms.gui.basin;

/**
 * Selects the stored diversion rating curve; an empty name, or one the list does not hold, selects the "no curve" entry.
 */
final class RatingSelectionUpdater extends NameSelectTask {
    RatingSelectionUpdater(DivertLinearView owner, String value) {
        super(owner, () -> owner.ratingCombo, value, "DBR_No_Curve");
    }
}
