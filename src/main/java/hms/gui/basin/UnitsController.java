/*
 * Watches one gage and asks the gage table panel to schedule a redraw on each notification it
 * handles: path, element, refresh, data and interval changes. dispose detaches the observer and
 * clears the panel, so a notification that still arrives afterwards does nothing.
 */
package hms.gui.basin;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;
import hms.model.precip.PrecipType;

/**
 * Draws the graph of a gage again when its data, units, interval or record change.
 */
class UnitsController extends ElementObserver {
    private GageTablePanel2 panel;

    UnitsController(GageTablePanel2 owner, Gage gage, GageTablePanel2 panel) {
        super(gage);
        this.panel = panel;
    }

    public void dispose() {
        detach();
        panel = null;
    }

    private void changed() {
        if (panel != null)
            panel.scheduleRefresh();
    }

    @Override
    public void onPathChanged(String oldPath) {
        changed();
    }

    @Override
    public void onElementChanged(String element) {
        changed();
    }

    @Override
    public void onRefresh() {
        changed();
    }

    @Override
    public void onDataChanged(PrecipType type) {
        changed();
    }

    @Override
    public void onIntervalChanged(int interval) {
        changed();
    }
}
