package hms.gui.basin2;

/**
 * TableRefresher - Hands the values built by the dialog to its table and
 * repaints the dialog.
 */
final class TableRefresher implements Runnable
{
    final KWaveTableDialog owner;
    private final int unitSystem;

    TableRefresher(KWaveTableDialog owner, int unitSystem)
    {
        this.owner = owner;
        this.unitSystem = unitSystem;
    }

    @Override
    public void run()
    {
        // This does nothing once the dialog is closed. buildProps must return Strings for the cast
        // below.
        if(this.owner.closed)
            return;

        Object[] names = owner.columnHeaders(this.unitSystem);
        owner.table.setColumnNames((String[])names);
        owner.repaint();
    }
}
