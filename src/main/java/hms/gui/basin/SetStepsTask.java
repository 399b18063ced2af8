package hms.gui.basin;

/**
 * Shows the stored number of computation steps.
 */
final class SetStepsTask implements Runnable {
    final PlaneElementPanel owner;
    private final Integer value;

    SetStepsTask(PlaneElementPanel owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.stepsSpinner.setValue(value);
        owner.stepsSpinner.setInitialValue(value.intValue());
    }
}
