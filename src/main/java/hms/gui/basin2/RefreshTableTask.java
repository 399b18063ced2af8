package hms.gui.basin2;

final class RefreshTableTask implements Runnable {

    final DeficitConstantFrame frame;

    RefreshTableTask(DeficitConstantFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void run() {
        // Skips the full table refresh once the frame has been closed.
        if(frame.closed) {
            return;
        } else {
            frame.refreshTable();
            return;
        }
    }
}
