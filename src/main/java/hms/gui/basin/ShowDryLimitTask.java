package hms.gui.basin;

final class ShowDryLimitTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowDryLimitTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.dryLimitField.resetText(value);
    }
}
