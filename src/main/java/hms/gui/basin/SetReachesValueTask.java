package hms.gui.basin;

/**
 * Shows the stored number of reaches.
 */
final class SetReachesValueTask implements Runnable {
    final CollectPanel owner;
    private final Integer value;

    SetReachesValueTask(CollectPanel owner, Integer value) {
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
