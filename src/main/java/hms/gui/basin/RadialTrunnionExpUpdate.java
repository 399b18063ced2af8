package hms.gui.basin;

final class RadialTrunnionExpUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialTrunnionExpUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialTrunnionExpField.resetText(value);
    }
}
