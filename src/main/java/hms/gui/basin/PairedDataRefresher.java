/*
 * Watches a data catalog and asks a spillway panel to rebuild its stage-flow table whenever a
 * stage-flow paired record is added, removed or added under a name; other records are ignored.
 * reload detaches the panel by nulling it, and from then on each callback hits a caught
 * NullPointerException and does nothing.
 */
package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Refreshes the stage-flow table of a {@link SpillwayPanel} when stage-flow
 * paired data is added, removed or renamed.
 */
class PairedDataRefresher extends GridDataSet {
    private SpillwayPanel target;
    final SpillwayPanel outer;

    public PairedDataRefresher(SpillwayPanel o, SpillwayPanel t,
                               DataCatalog c) {
        super(c);
        outer=o;
        target=t;
    }

    @Override
    public void reload() {
        super.reload();
        target=null;
    }

    @Override
    public void addItem(DssRecord r) {
        try {
            // A null record, or one whose paired data is null, also lands in the catch, so it is
            // ignored rather than propagated.
            if (r.getPairedData().equals(PairedDataType.STAGE_FLOW))
                target.refreshStageFlowTable();
        } catch (NullPointerException np) { }
    }

    @Override
    public void removeItem(DssRecord r) {
        try {
            if (r.getPairedData().equals(PairedDataType.STAGE_FLOW))
                target.refreshStageFlowTable();
        } catch (NullPointerException np) { }
    }

    @Override
    public void addNamedItem(String n, DssRecord r) {
        try {
            if (r.getPairedData().equals(PairedDataType.STAGE_FLOW))
                target.refreshStageFlowTable();
        } catch (NullPointerException np) { }
    }
}
