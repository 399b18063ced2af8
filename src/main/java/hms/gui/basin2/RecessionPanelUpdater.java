/*
 * Refreshes the owning RecessionPanel's table when run, and does nothing once that panel's closed
 * flag is set.
 */
package hms.gui.basin2;

final class RecessionPanelUpdater implements Runnable
{

    RecessionPanelUpdater(RecessionPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if(owner.closed)
        {
            return;
        } else
        {
            owner.refreshTable();
            return;
        }
    }

    final RecessionPanel owner;
}
