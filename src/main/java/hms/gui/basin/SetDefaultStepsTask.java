package hms.gui.basin;

/**
 * Shows the default number of computation steps when none is stored.
 */
final class SetDefaultStepsTask extends PanelTask {
    SetDefaultStepsTask(PlaneElementPanel owner, Integer value) {
        super(owner, () -> {
            owner.stepsSpinner.setValue(value);
            owner.stepsSpinner.setInitialValue(value.intValue());
        });
    }
}
