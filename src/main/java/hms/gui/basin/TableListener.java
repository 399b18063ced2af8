/*
 * Observes a time window and asks a gage table panel to schedule a reload whenever a time is added
 * or removed; the time itself is not passed on.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.model.data.TimeObserver;
import hms.model.data.TimeWindow;

/**
 * Gives a gage table new rows when the time window it shows changes.
 */
class TableListener extends TimeObserver {
    private GageTablePanel panel;

    TableListener(GageTablePanel owner, GageTablePanel panel, TimeWindow window) {
        super(window);
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        // Cleared so that notices arriving after detach are dropped.
        panel = null;
    }

    @Override
    public void onTimeAdded(HecTime time) {
        if (panel != null)
            panel.scheduleReload();
    }

    @Override
    public void onTimeRemoved(HecTime time) {
        if (panel != null)
            panel.scheduleReload();
    }
}
