package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.PairedDataType;

/**
 * Fills the function lists of a Modified Puls editor again when storage-outflow or stage-flow
 * paired data is added, removed or renamed.
 */
class ReservoirDataListener extends CatalogWatcher<ReservoirPanel> {
    ReservoirDataListener(ReservoirPanel owner, ReservoirPanel panel, DataCatalog catalog) {
        super(panel, catalog);
    }

    public void release() {
        detach();
    }

    @Override
    public void update() {
        if (target != null)
            target.scheduleStorageRefresh();
    }

    @Override
    void changed(ReservoirPanel panel, PairedDataType type) {
        if (PairedDataType.STORAGE_OUTFLOW.equals(type) || PairedDataType.STAGE_FLOW.equals(type))
            panel.scheduleStorageRefresh();
    }
}
