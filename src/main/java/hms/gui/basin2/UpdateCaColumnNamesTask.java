package hms.gui.basin2;

/**
 * Relabels the dialog's table header from getColumnNames(index) and repaints; skipped after
 * cancellation.
 */
final class UpdateCaColumnNamesTask implements Runnable {

    final SCSCNDialog dialog;
	private final int index;

    UpdateCaColumnNamesTask(SCSCNDialog scscndialog, int i) {
        super();
		this.dialog = scscndialog;
        index = i;
    }

    @Override
    public void run() {
        if(dialog.closed) {
            return;
        } else {
            Object aobj[] = dialog.getColumnNames(index);
            String as[] = (String[])aobj;
            dialog.table.setColumnNames(as);
            dialog.repaint();
            return;
        }
    }
}
