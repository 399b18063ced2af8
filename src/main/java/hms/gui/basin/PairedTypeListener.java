/*
 * Refreshes a GridPanel's paired data when a percent graph record is added, removed or renamed;
 * other paired data types are ignored. reload clears the panel reference, and later events then
 * end in a caught NullPointerException.
 */
package hms.gui.basin;

/**
 * PairedTypeListener refreshes the GridPanel when percent graph
 * paired data is added, removed or renamed.
 */

class PairedTypeListener extends hms.model.data.GridDataSet
{
    public PairedTypeListener(GridPanel selectPuView, BaseDataPanel gs, hms.model.data.DataCatalog catalog)
    {
        super(catalog);
        // The panel passed as gs must be a GridPanel, or construction fails with
        // ClassCastException.
        mclient = (GridPanel)gs;
    }

    @Override
    public void reload()
    {
        super.reload();
        mclient = null;
    }

    @Override
    public void addItem(hms.model.data.DssRecord item)
    {
        try {
            if(item.getPairedData().equals(hms.model.data.PairedDataType.PERCENT_GRAPH)) {
                mclient.refreshPairedData();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void removeItem(hms.model.data.DssRecord item)
    {
        try {
            if(item.getPairedData().equals(hms.model.data.PairedDataType.PERCENT_GRAPH)) {
                mclient.refreshPairedData();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void addNamedItem(String path, hms.model.data.DssRecord item)
    {
        try {
            if(item.getPairedData().equals(hms.model.data.PairedDataType.PERCENT_GRAPH)) {
                // On a rename the path is not used; only the record's type is checked.
                mclient.refreshPairedData();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    protected GridPanel mclient;
}
