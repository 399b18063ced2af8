package hms.gui.basin2;

/**
 * Replaces the table's column headers and repaints, unless the dialog has already been closed.
 */
final class SetColumnsTask implements Runnable {

    final TableDialogBase dialog;

    SetColumnsTask(TableDialogBase tableDialogBase, int unitSystem) {
        dialog = tableDialogBase;
        this.unitSystem = unitSystem;
    }

    @Override
    public void run() {
        if (dialog.closed)
            return;
        Object names[] = dialog.channelColumnNames(unitSystem);
        dialog.table.setColumnNames((String[]) names);
        dialog.repaint();
    }

    private final int unitSystem;
}
