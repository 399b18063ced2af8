package hms.gui.basin;

/**
 * Selects the stored temperature grid; an empty name, or one the list does not hold, selects the
 * "no grid" entry.
 */
final class TempGridSelect extends NameSelectTask {
    TempGridSelect(GridTempIndexPanel owner, String value) {
        super(owner, () -> owner.tempGridBox, value, "GridTempIndex_NoGrid");
    }
}
