package hms.gui.basin;

/**
 * Shows the basin model's new name in the header.
 */
final class SetCaptionTask implements Runnable {
    final CollectPanel owner;
    private final String value;

    SetCaptionTask(CollectPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.header.setText(value);
    }
}
