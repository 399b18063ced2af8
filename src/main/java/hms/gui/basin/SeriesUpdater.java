/*
 * Runnable that resets an LsmPanel's series panel text to a stored string, skipping it once the
 * panel's disposed flag is set.
 */
package hms.gui.basin;

final class SeriesUpdater
    implements Runnable
{

    final LsmPanel panel;
    private final String series;

    SeriesUpdater(LsmPanel lsmPanel, String series)
    {
        panel = lsmPanel;
        this.series = series;
    }

    @Override
    public void run()
    {
        if(panel.disposed)
            return;
        else
            panel.seriesPanel.resetText(series);
    }
}
