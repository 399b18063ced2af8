package hms.gui.basin2;

final class TableDataLoader
        implements Runnable {
    final MCungeDialog owner;
    private final int columnIndex;

    TableDataLoader(MCungeDialog owner, int columnIndex) {
        this.owner = owner;
        this.columnIndex = columnIndex;
    }

    @Override
    public void run() {
        // Does nothing once the dialog is closed, since this task may run after the dialog
        // closes.
        if (owner.closed) return;
        final String[] data = (String[]) MCungeDialog.access$000(owner, columnIndex);
        owner.table.setColumnNames(data);
        owner.repaint();
    }

}
