package hms.gui.basin;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataType;

/**
 * Fills the function lists of a Modified Puls editor again when storage-outflow or stage-flow
 * paired data is added, removed or renamed.
 */
class ReservoirDataListener extends GridDataSet {
    private ReservoirPanel panel;

    ReservoirDataListener(ReservoirPanel owner, ReservoirPanel panel, DataCatalog catalog) {
        super(catalog);
        this.panel = panel;
    }

    public void release() {
        detach();
        panel = null;
    }

    @Override
    public void update() {
        if (panel != null)
            panel.scheduleStorageRefresh();
    }

    @Override
    public void addItem(DssRecord record) {
        changed(record);
    }

    @Override
    public void removeItem(DssRecord record) {
        changed(record);
    }

    @Override
    public void addNamedItem(String name, DssRecord record) {
        changed(record);
    }

    private void changed(DssRecord record) {
        PairedDataType type = record.getPairedData();
        if (panel != null && (PairedDataType.STORAGE_OUTFLOW.equals(type) || PairedDataType.STAGE_FLOW.equals(type)))
            panel.scheduleStorageRefresh();
    }
}
