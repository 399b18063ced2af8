/*
 * Runnable that resets the text of an LsmPanel's progress bar to a stored string, skipping it
 * after the panel is disposed.
 */
package hms.gui.basin;

final class ProgressUpdater
    implements Runnable
{

    final LsmPanel panel;
    private final String progress;

    ProgressUpdater(LsmPanel lsmPanel, String progress)
    {
        panel = lsmPanel;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        if(panel.disposed)
            return;
        else
            panel.progressBar.resetText(progress);
    }
}
