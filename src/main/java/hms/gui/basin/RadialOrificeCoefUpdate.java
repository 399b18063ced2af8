package hms.gui.basin;

final class RadialOrificeCoefUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    RadialOrificeCoefUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.radialOrificeCoefField.resetText(value);
    }
}
