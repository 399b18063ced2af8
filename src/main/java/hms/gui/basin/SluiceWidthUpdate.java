package hms.gui.basin;

final class SluiceWidthUpdate implements Runnable {
    final SpillwayEditor owner;
    private final String value;

    SluiceWidthUpdate(SpillwayEditor owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.sluiceWidthField.resetText(value);
    }
}
