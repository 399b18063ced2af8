package hms.gui.basin;

final class RadialTrunnionHeightUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialTrunnionHeightUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialTrunnionHeightField.resetText(value);
    }
}
