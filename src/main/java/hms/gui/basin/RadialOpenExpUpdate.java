package hms.gui.basin;

final class RadialOpenExpUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialOpenExpUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialOpenExpField.resetText(value);
    }
}
