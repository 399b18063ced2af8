package hms.gui.basin;

final class ShowGw1TextTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    ShowGw1TextTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.gw1Field.resetText(value);
    }
}
