package hms.gui.basin;

final class SetInitMeltTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetInitMeltTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.initMeltField.resetText(value);
    }
}
