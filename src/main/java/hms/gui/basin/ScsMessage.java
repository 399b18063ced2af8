package hms.gui.basin;

/**
 * Shows the meteorologic model's new name.
 */
final class ScsMessage implements Runnable {
    final ScsMethodPanel owner;
    private final String value;

    ScsMessage(ScsMethodPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.nameLabel.setText(value);
    }
}
