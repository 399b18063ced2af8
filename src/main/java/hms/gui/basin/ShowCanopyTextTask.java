package hms.gui.basin;

final class ShowCanopyTextTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    ShowCanopyTextTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.canopyField.resetText(value);
    }
}
