package hms.gui.basin;

/**
 * Shows the default number of reaches when none is stored.
 */
final class SetDefaultReachesTask implements Runnable {
    final CollectPanel owner;
    private final Integer value;

    SetDefaultReachesTask(CollectPanel owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.reachesSpinner.setValue(value);
        owner.reachesSpinner.setInitialValue(value.intValue());
    }
}
