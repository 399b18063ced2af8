package hms.gui.basin;

final class RainTempUpdate implements Runnable {
    final GridTempIndexPanel owner;
    private final String value;

    RainTempUpdate(GridTempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rainTempField.resetText(value);
    }
}
