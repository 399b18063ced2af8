package hms.gui.basin;

final class ShowRainTempTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowRainTempTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.rainTempField.resetText(value);
    }
}
