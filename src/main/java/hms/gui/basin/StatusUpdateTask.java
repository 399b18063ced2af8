package hms.gui.basin;

/**
 * Sets the value of the owner's status field unless the owner is disposed.
 */
final class StatusUpdateTask implements Runnable {
    final PanelOwner owner;
    private final String statusText;

    StatusUpdateTask(PanelOwner owner, String text) {
        this.owner = owner;
        statusText = text;
    }

    @Override
    public void run() {
        // The owner may be disposed between posting and running. In that case nothing is written.
        if (owner.disposed) {
            return;
        }

        owner.statusField.resetText(statusText);
    }
}
