package hms.gui.basin2;

final class TableDataLoader
        implements Runnable {
    final MCungeDialog owner;
    private final int unitSystem;

    TableDataLoader(MCungeDialog owner, int unitSystem) {
        this.owner = owner;
        this.unitSystem = unitSystem;
    }

    @Override
    public void run() {
        // Does nothing once the dialog is closed, since this task may run after the dialog
        // closes.
        if (owner.closed) return;
        final String[] data = (String[]) MCungeDialog.getColumnNames(owner, unitSystem);
        owner.table.setColumnNames(data);
        owner.repaint();
    }

}
