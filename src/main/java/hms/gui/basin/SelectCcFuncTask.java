package hms.gui.basin;

/**
 * Selects the stored cold content function; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectCcFuncTask extends NameSelectTask {
    SelectCcFuncTask(TempIndexPanel2 owner, String value) {
        super(owner, () -> owner.ccFuncCombo, value, "TempIndex_NoFunction");
    }
}
