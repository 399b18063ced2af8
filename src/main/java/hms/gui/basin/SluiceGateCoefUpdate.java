package hms.gui.basin;

final class SluiceGateCoefUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    SluiceGateCoefUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sluiceGateCoefField.resetText(value);
    }
}
