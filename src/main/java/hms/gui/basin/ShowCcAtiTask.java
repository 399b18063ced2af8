package hms.gui.basin;

final class ShowCcAtiTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    ShowCcAtiTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.ccAtiField.resetText(value);
    }
}
