package hms.gui.basin;

final class ShowDryRateTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowDryRateTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.dryRateField.resetText(value);
    }
}
