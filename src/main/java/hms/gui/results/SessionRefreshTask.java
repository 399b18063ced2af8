package hms.gui.results;

/**
 * Rebuilds the relay's table panel from its records; does nothing once the relay is detached.
 */
final class SessionRefreshTask implements Runnable
{
    final SessionEventRelay relay;

    SessionRefreshTask(SessionEventRelay relay) {
        this.relay = relay;
    }

    @Override
    public void run() {
        TimeSeriesTablePanel panel = relay.panel;
        if (panel != null) {
            panel.rebuildTable();
        }
    }
}
