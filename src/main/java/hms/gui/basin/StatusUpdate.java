package hms.gui.basin;

/**
 * Shows a message from the model in the name row.
 */
final class StatusUpdate implements Runnable {
    final ReservoirPanel owner;
    private final String value;

    StatusUpdate(ReservoirPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.nameLabel.setText(value);
    }
}
