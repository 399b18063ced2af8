package hms.gui.basin2;

/**
 * Relabels the dialog's table header from getColumnNames(index) and repaints; skipped after
 * cancellation.
 */
final class UpdateCaColumnNamesTask implements Runnable {

    final SCSCNDialog dialog;
	private final int index;

    UpdateCaColumnNamesTask(SCSCNDialog dialog, int unitSystem) {
        super();
		this.dialog = dialog;
        index = unitSystem;
    }

    @Override
    public void run() {
        if(dialog.closed) {
            return;
        } else {
            String names[] = (String[])dialog.getColumnNames(index);
            dialog.table.setColumnNames(names);
            dialog.repaint();
            return;
        }
    }
}
