package hms.gui.basin;

/**
 * Shows the default count when the number of identical radial gates is not set.
 */
final class RadialIdenticalResetUpdate implements Runnable {
    final SpillwayEditor owner;
    private final Integer value;

    RadialIdenticalResetUpdate(SpillwayEditor owner, Integer value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialIdenticalSpinner.setValue(value);
        owner.radialIdenticalSpinner.setInitialValue(value.intValue());
    }
}
