package hms.gui.basin2;

/**
 * Re-fills the SCS table unless the dialog has been closed.
 */
final class RefreshCaTableTask implements Runnable {

    final SCSCNDialog dialog;

    RefreshCaTableTask(SCSCNDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if(dialog.closed) {
            return;
        } else {
            dialog.refreshTable();
            return;
        }
    }
}
