package hms.gui.basin;

/**
 * Shows the basin model's new name in the header.
 */
final class SetStatusTask implements Runnable {
    final PlaneElementPanel owner;
    private final String value;

    SetStatusTask(PlaneElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.statusLabel.setText(value);
    }
}
