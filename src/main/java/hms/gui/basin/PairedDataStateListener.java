/*
 * Watches a data catalog for distance-elevation paired records and keeps a reach channel panel's
 * cross-section list and cross-section in step with it. Adds and removes resync both, while a
 * named add resyncs only the list. reload nulls the panel, after which every callback ends in a
 * caught NullPointerException and is a no-op.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Refreshes the cross-section state of a {@link ReachChannelPanel} when
 * distance-elevation paired data is added, removed or renamed.
 */
class PairedDataStateListener extends GridDataSet {
    protected ReachChannelPanel view;
    final ReachChannelPanel outer;

    public PairedDataStateListener(ReachChannelPanel o, ReachChannelPanel v,
                                    DataCatalog c) {
        super(c);
        outer=o;
        view=v;
    }

    @Override
    public void reload() {
        super.reload();
        view=null;
    }

    @Override
    public void addItem(DssRecord r) {
        try {
            // Any other paired data type, or a null one, leaves the panel untouched.
            if (r.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                view.syncCrossSectionList(false);
                view.syncCrossSection(false);
            }
        } catch (NullPointerException np) { }
    }

    @Override
    public void removeItem(DssRecord r) {
        try {
            if (r.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION)) {
                view.syncCrossSectionList(false);
                view.syncCrossSection(false);
            }
        } catch (NullPointerException np) { }
    }

    @Override
    public void addNamedItem(String n, DssRecord r) {
        try {
            if (r.getPairedData().equals(PairedDataType.DISTANCE_ELEVATION))
                view.syncCrossSectionList(false);
        } catch (NullPointerException np) { }
    }
}
