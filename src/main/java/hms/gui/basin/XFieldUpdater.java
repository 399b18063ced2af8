package hms.gui.basin;

final class XFieldUpdater implements Runnable {
    final HmuPanel owner;
    private final String value;

    XFieldUpdater(HmuPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.xField.resetText(value);
    }
}
