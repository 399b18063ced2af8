/*
 * Carries the unit-system code given at construction, so the header shows names for that code
 * rather than for dialog.basin's current unit system when the task runs.
 */
package hms.gui.basin2;

/**
 * Relabels the dialog's table header from getColumnNames(unitSystem) and repaints; skipped after
 * cancellation.
 */
final class UpdateCaColumnNamesTask implements Runnable {

    final SCSCNDialog dialog;
	private final int unitSystem;

    UpdateCaColumnNamesTask(SCSCNDialog dialog, int unitSystem) {
        super();
		this.dialog = dialog;
        this.unitSystem = unitSystem;
    }

    @Override
    public void run() {
        if(dialog.closed) {
            return;
        } else {
            // The cast requires getColumnNames to return a String[].
            String names[] = (String[])dialog.getColumnNames(unitSystem);
            dialog.table.setColumnNames(names);
            dialog.repaint();
            return;
        }
    }
}
