package hms.gui.basin;

final class ShowGw2TextTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    ShowGw2TextTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.gw2Field.resetText(value);
    }
}
