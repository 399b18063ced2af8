package hms.gui.basin;

/**
 * Shows the stored number of identical radial gates.
 */
final class RadialIdenticalUpdate implements Runnable {
    final SpillwayEditor owner;
    private final Integer value;

    RadialIdenticalUpdate(SpillwayEditor owner, Integer value) {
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
