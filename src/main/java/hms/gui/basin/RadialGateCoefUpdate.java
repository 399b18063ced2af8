package hms.gui.basin;

final class RadialGateCoefUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialGateCoefUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialGateCoefField.resetText(value);
    }
}
