package hms.gui.basin;

/**
 * Shows one subreach when none is stored.
 */
final class SubreachDefaultSetter extends PanelTask {
    SubreachDefaultSetter(HmuPanel owner, Integer value) {
        super(owner, () -> {
            owner.subreachSpinner.setValue(value);
            owner.subreachSpinner.setInitialValue(value.intValue());
        });
    }
}
