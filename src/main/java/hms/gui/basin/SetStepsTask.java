package hms.gui.basin;

/**
 * Shows the stored number of computation steps.
 */
final class SetStepsTask extends PanelTask {
    SetStepsTask(PlaneElementPanel owner, Integer value) {
        super(owner, () -> {
            owner.stepsSpinner.setValue(value);
            owner.stepsSpinner.setInitialValue(value.intValue());
        });
    }
}
