/*
 * Runnable that resets an LsmPanel's value field to a stored string, skipping it once the panel's
 * disposed flag is set.
 */
package hms.gui.basin;

final class ValueUpdater
    implements Runnable
{

    final LsmPanel panel;
    private final String value;

    ValueUpdater(LsmPanel lsmPanel, String value)
    {
        panel = lsmPanel;
        this.value = value;
    }

    @Override
    public void run()
    {
        if(panel.disposed)
            return;
        else
            panel.valueField.resetText(value);
    }
}
