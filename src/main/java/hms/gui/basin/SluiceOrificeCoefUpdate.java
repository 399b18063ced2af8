package hms.gui.basin;

final class SluiceOrificeCoefUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    SluiceOrificeCoefUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sluiceOrificeCoefField.resetText(value);
    }
}
