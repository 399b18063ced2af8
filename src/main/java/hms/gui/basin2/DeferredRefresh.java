/*
 * Runnable that refreshes its frame's table when it runs, unless the frame has been closed by
 * then.
 */
package hms.gui.basin2;

final class DeferredRefresh implements Runnable {
    final hms.gui.basin2.GrainScaleBase frame;

    DeferredRefresh(hms.gui.basin2.GrainScaleBase frame)
    {
        this.frame = frame;
        return;
    }

    @Override
    public void run()
    {
        if (!this.frame.closed) {
            this.frame.refreshTable();
        }
        return;
    }
}
