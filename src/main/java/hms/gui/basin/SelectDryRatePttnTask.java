package hms.gui.basin;

/**
 * Selects the stored dry meltrate pattern; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectDryRatePttnTask extends NameSelectTask {
    SelectDryRatePttnTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.dryRatePttnCombo, value, "TempIndex_NoPattern");
    }
}
