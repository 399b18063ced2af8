package hms.gui.basin;

/**
 * Shows a stored length in the length field of a collector editor.
 */
final class SetLengthTextTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetLengthTextTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.lengthField.resetText(value);
    }
}
