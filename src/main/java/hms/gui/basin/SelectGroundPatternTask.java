package hms.gui.basin;

/**
 * Selects the stored ground melt pattern; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectGroundPatternTask extends NameSelectTask {
    SelectGroundPatternTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.groundPatternCombo, value, "TempIndex_NoPattern");
    }
}
