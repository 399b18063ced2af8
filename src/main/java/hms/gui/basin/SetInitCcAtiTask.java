package hms.gui.basin;

final class SetInitCcAtiTask implements Runnable {
    final TempIndexPanel owner;
    private final String value;

    SetInitCcAtiTask(TempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.initCcAtiField.resetText(value);
    }
}
