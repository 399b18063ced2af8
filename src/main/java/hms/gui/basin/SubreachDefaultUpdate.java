package hms.gui.basin;

/**
 * Shows one subreach when none is stored.
 */
final class SubreachDefaultUpdate extends SubreachUpdate {
    SubreachDefaultUpdate(BaseDataPanel owner, Integer value) {
        super(owner, value);
    }
}
