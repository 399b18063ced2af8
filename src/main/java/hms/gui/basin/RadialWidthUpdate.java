package hms.gui.basin;

final class RadialWidthUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialWidthUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialWidthField.resetText(value);
    }
}
