package hms.gui.basin;

/**
 * Paints the gage table again.
 */
final class RepaintTask implements Runnable {
    final GageTablePanel owner;

    RepaintTask(GageTablePanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.table.refresh();
    }
}
