package hms.gui.basin;

/**
 * Shows the stored number of identical sluice gates.
 */
final class SluiceIdenticalUpdate implements Runnable {
    final SpillwayEditor owner;
    private final Integer value;

    SluiceIdenticalUpdate(SpillwayEditor owner, Integer value) {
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
