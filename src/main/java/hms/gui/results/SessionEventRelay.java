/*
 * Passes run events from a DataSource on to a TimeSeriesTablePanel. An active start or a reset
 * queues a SessionRefreshTask, built with this relay, on the event thread. detach drops the panel
 * reference.
 */
package hms.gui.results;

import hms.series.DataSource;
import hms.series.RunListener;

import javax.swing.SwingUtilities;

class SessionEventRelay extends RunListener
{
    /**
     * Package-visible and cleared by detach, so any code that reads it after detach sees null.
     */
    TimeSeriesTablePanel panel;
    final TimeSeriesTablePanel owner;
    
    public SessionEventRelay(final TimeSeriesTablePanel owner, final TimeSeriesTablePanel panel, final DataSource dataSource) {
        super(dataSource);
        this.owner = owner;
        this.panel = panel;
    }
    
    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }
    
    @Override
    public void onStart(final boolean active) {
        // Only an active start queues a refresh. Finishing is ignored, and a reset always queues a
        // refresh.
        if (active) {
            try {
                // Queued instead of run directly, so the refresh takes place on the event thread
                // whatever thread reports the start.
                SwingUtilities.invokeLater(new SessionRefreshTask(this));
            }
            catch (NullPointerException ex) {}
        }
    }
    
    @Override
    public void onFinish(final boolean active) {
    }
    
    @Override
    public void onReset() {
        try {
            SwingUtilities.invokeLater(new SessionRefreshTask(this));
        }
        catch (NullPointerException ex) {}
    }
}
