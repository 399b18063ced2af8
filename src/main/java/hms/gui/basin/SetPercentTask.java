package hms.gui.basin;

final class SetPercentTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetPercentTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.percentField.resetText(value);
    }
}
