package hms.gui.basin;

final class SetInitLwTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetInitLwTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.initLwField.resetText(value);
    }
}
