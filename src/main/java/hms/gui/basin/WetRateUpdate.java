package hms.gui.basin;

final class WetRateUpdate implements Runnable {
    final GridTempIndexPanel owner;
    private final String value;

    WetRateUpdate(GridTempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.wetRateField.resetText(value);
    }
}
