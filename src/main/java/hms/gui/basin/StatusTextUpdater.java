package hms.gui.basin;

/**
 * Shows a message from the model in the status line.
 */
final class StatusTextUpdater implements Runnable {
    final DivertLinearView owner;
    private final String value;

    StatusTextUpdater(DivertLinearView owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.statusLabel.setText(value);
    }
}
