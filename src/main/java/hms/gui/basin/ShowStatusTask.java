package hms.gui.basin;

/**
 * Shows the subbasin's new name.
 */
final class ShowStatusTask implements Runnable {
    final BasinInitPanel owner;
    private final String value;

    ShowStatusTask(BasinInitPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.elementNameLabel.setText(value);
    }
}
