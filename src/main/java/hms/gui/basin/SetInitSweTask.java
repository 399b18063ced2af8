package hms.gui.basin;

final class SetInitSweTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetInitSweTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.initSweField.resetText(value);
    }
}
