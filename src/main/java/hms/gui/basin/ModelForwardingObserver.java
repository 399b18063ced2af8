package hms.gui.basin;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;
import hms.model.precip.PrecipType;

/**
 * ModelForwardingObserver forwards updates from a model to a GageTablePanel.
 */
class ModelForwardingObserver extends ElementObserver {
    /** Outer panel. */
    final GageTablePanel owner;
    /**
     * Panel to alert when model changes.
     */
    private GageTablePanel panel;

    /**
     * Construct a new observer of a given model.
     * @param owner     Outer panel.
     * @param element   Object model to observe.
     * @param panel     Panel to alert when model changes.
     */
    public ModelForwardingObserver(GageTablePanel owner, Gage element, GageTablePanel panel) {
        super(element);
        this.owner = owner;

        // detach clears only panel; owner stays set.
        this.panel = panel;
    }

    /**
     * Detach from the model and drop the panel so that no more events
     * are forwarded.
     */
    @Override
    public void detach() {
        // Clearing panel after detaching makes any later callback end in the handlers' catch
        // blocks instead of reaching the panel.
        super.detach();
        panel = null;
    }

    /**
     * Called when the model has new data.
     * @param dType         type of the changed data
     */
    @Override
    public void onDataChanged(PrecipType dType) {
        // Data changes, count changes, additions and renames reload the table. Interval changes
        // only repaint. A flag change passes its value to updateTable.
        try {
            panel.scheduleReload();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }

    /**
     * Called when a flag of the model has changed.
     * @param flag          new flag value
     */
    @Override
    public void onFlagChanged(boolean flag) {
        try {
            panel.updateTable(flag);
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }

    /**
     * Called when the interval is changed.
     * @param interval new interval
     */
    @Override
    public void onIntervalChanged(int interval) {
        try {
            panel.scheduleRepaint();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }

    /**
     * Called when the number of intervals is changed.
     * @param count new number of intervals
     */
    @Override
    public void onCountChanged(int count) {
        try {
            panel.scheduleReload();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }

    /**
     * Called when a model should be refreshed for any reason.
     */
    @Override
    public void onRefresh() {
        try {
            panel.scheduleRefresh();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }

    /**
     * An element has been added.
     * @param id ID of added item
     */
    @Override
    public void onElementAdded(String id) {
        // Additions and name changes both reload and then refresh, in that order.
        try {
            panel.scheduleReload();
            panel.scheduleRefresh();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }
    /**
     * On name change.
     * @param id ID of changed item
     */
    @Override
    public void onElementNamedChanged(String id) {
        try {
            panel.scheduleReload();
            panel.scheduleRefresh();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }

    /**
     * Element has been renamed.
     * @param oldName old ID of changed item
     * @param newName new ID of changed item
     */
    @Override
    public void onElementRenamed(String oldName, String newName) {
        try {
            panel.scheduleReload();
            panel.scheduleRefresh();
        } catch (NullPointerException e) {
            // panel is null after detach
        }
    }
}
