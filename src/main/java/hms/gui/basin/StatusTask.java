package hms.gui.basin;

/**
 * Shows a message from the model in the status line.
 */
final class StatusTask implements Runnable {
    final ElementSedimentPanel owner;
    private final String value;

    StatusTask(ElementSedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.label.setText(value);
    }
}
