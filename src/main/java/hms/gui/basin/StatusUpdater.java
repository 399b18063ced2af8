/*
 * Runnable that resets an LsmPanel's status panel text to a stored string, skipping it once the
 * panel's disposed flag is set.
 */
package hms.gui.basin;

final class StatusUpdater
    implements Runnable
{

    final LsmPanel panel;
    private final String status;

    StatusUpdater(LsmPanel lsmPanel, String status)
    {
        panel = lsmPanel;
        this.status = status;
    }

    @Override
    public void run()
    {
        if(panel.disposed)
            return;
        else
            panel.statusPanel.resetText(status);
    }
}
