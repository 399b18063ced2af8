package hms.gui.basin;

final class SetInitCcTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetInitCcTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.initCcField.resetText(value);
    }
}
