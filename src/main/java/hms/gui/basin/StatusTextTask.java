package hms.gui.basin;

/**
 * Shows the meteorologic model's new name.
 */
final class StatusTextTask implements Runnable {
    final MetDataPanel owner;
    private final String value;

    StatusTextTask(MetDataPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.nameLabel.setText(value);
    }
}
