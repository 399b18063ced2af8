package hms.gui.basin;

/**
 * Shows the default count when the number of identical sluice gates is not set.
 */
final class SluiceIdenticalResetUpdate implements Runnable {
    final SpillwayEditor owner;
    private final Integer value;

    SluiceIdenticalResetUpdate(SpillwayEditor owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sluiceIdenticalSpinner.setValue(value);
        owner.sluiceIdenticalSpinner.setInitialValue(value.intValue());
    }
}
