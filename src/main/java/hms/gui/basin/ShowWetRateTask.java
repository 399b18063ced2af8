package hms.gui.basin;

final class ShowWetRateTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowWetRateTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.wetRateField.resetText(value);
    }
}
