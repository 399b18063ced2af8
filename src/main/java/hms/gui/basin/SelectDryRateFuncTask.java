package hms.gui.basin;

/**
 * Selects the stored dry meltrate function; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectDryRateFuncTask extends NameSelectTask {
    SelectDryRateFuncTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.dryRateFuncCombo, value, "TempIndex_NoFunction");
    }
}
