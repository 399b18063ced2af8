/*
 * Reloads the stage-flow curves of a CurveListOwner when a stage-flow paired data record is added,
 * removed or renamed. Records of other paired data types are ignored. reload clears the owner
 * reference, so events after a reload end in a caught NullPointerException.
 */
package hms.gui.basin;

/**
 * PairedDataListener reloads the stage-flow curves of a diversion view
 * when stage-flow paired data changes.
 */

class PairedDataListener extends hms.model.data.GridDataSet
{
    public PairedDataListener(CurveListOwner divertPuView, CurveListOwner gc, hms.model.data.DataCatalog catalog)
    {
        super(catalog);
        mclient = gc;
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
            if(item.getPairedData().equals(hms.model.data.PairedDataType.STAGE_FLOW)) {
                // The curve list is reloaded first so restoreSelection can find the previous
                // curve, and updateControls runs last so it sees the restored selection.
                mclient.reloadCurves();
                mclient.restoreSelection();
                mclient.updateControls();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void removeItem(hms.model.data.DssRecord item)
    {
        try {
            if(item.getPairedData().equals(hms.model.data.PairedDataType.STAGE_FLOW)) {
                mclient.reloadCurves();
                mclient.restoreSelection();
                mclient.updateControls();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void addNamedItem(String path, hms.model.data.DssRecord item)
    {
        try {
            if(item.getPairedData().equals(hms.model.data.PairedDataType.STAGE_FLOW)) {
                mclient.reloadCurves();
                mclient.restoreSelection();
                mclient.updateControls();
            }
        } catch (NullPointerException npe) {
            return;
        }
    }

    private CurveListOwner mclient;
}
