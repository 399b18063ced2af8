package hms.gui.basin;

/**
 * Shows the default number of computation steps when none is stored.
 */
final class SetDefaultStepsTask implements Runnable {
    final PlaneElementPanel owner;
    private final Integer value;

    SetDefaultStepsTask(PlaneElementPanel owner, Integer value) {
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
