package hms.gui.basin;

final class ShowSurfaceTextTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    ShowSurfaceTextTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.surfaceField.resetText(value);
    }
}
