package hms.gui.basin2;

/**
 * ValueTableRefresher - Hands the panel's column names to its table and
 * repaints the panel.
 */
final class ValueTableRefresher implements Runnable
{
    final RecessionPanel owner;
    private final int rowIndex;

    ValueTableRefresher(RecessionPanel owner, int rowIndex)
    {
        this.owner = owner;
        this.rowIndex = rowIndex;
    }

    @Override
    public void run()
    {
        // This may run after the panel has closed. The closed flag turns it into a no-op then.
        if(this.owner.closed)
            return;

        Object[] names = owner.getColNames(this.rowIndex);
        owner.table.setColumnNames((String[])names);
        owner.repaint();
    }
}
