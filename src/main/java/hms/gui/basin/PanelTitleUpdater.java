/*
 * Runnable that puts a fixed title into an LsmPanel's title label, unless the panel's disposed
 * flag is already set.
 */
package hms.gui.basin;

final class PanelTitleUpdater
    implements Runnable
{

    final LsmPanel panel;
    private final String title;

    PanelTitleUpdater(LsmPanel lsmPanel, String title)
    {
        panel = lsmPanel;
        this.title = title;
    }

    @Override
    public void run()
    {
        if(panel.disposed)
            return;
        else
            panel.titleLabel.setText(title);
    }
}
