/*
 * Table editor for subbasins that use the SCS transform. It shows two columns, the subbasin name
 * and the lag time. getRows builds the data from every such subbasin, or only those in elements
 * when filtered is set, sorted by ElementComparator. save writes each row's lag text back to the
 * subbasin's ScsTransform2. showFrame and row selection queue their work on the Swing event
 * thread, and suspended keeps selection events from queuing work while save runs.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class SCSEditor extends hms.gui.basin2.BasinTableEditor {
    public SCSEditor(hms.model.ModelManager manager, List list)
    {
        super(manager, list);
        // The title is the localized text followed by the basin name in brackets and a trailing
        // space.
        this.setTitle(new StringBuilder().append(hms.Messages.getMessage("Global_SCS_Title")).append("[").append(this.basin.getName()).append("] ").toString());
        return;
    }

    @Override
    public int getMode()
    {
        return 3;
    }

    @Override
    public hms.model.basin.sediment.SedimentMethod2 getSedimentModel()
    {
        return hms.model.basin.sediment.SedimentMethod2.UNSPECIFIED;
    }

    /**
     * SCS is the only method this editor names; the loss, baseflow and sediment methods return
     * UNSPECIFIED.
     */
    @Override
    public hms.model.basin.transform.TransformMethod getTransformModel()
    {
        return hms.model.basin.transform.TransformMethod.scs;
    }

    @Override
    public hms.model.basin.baseflow.BaseflowMethod getBaseflowModel()
    {
        return hms.model.basin.baseflow.BaseflowMethod.UNSPECIFIED;
    }

    @Override
    public hms.model.basin.loss.LossMethod2 getLossModel()
    {
        return hms.model.basin.loss.LossMethod2.UNSPECIFIED;
    }

    @Override
    protected void reset()
    {
        super.reset();
        return;
    }

    @Override
    public void showFrame()
    {
        // The refresh is queued on the event thread rather than run inline.
        SwingUtilities.invokeLater(new hms.gui.basin2.RefreshSCSTask(this, this));
        return;
    }

    @Override
    public boolean save(boolean refresh)
    {
        boolean valid = true;
        // Commits the open cell edit so that its text is included in the save.
        this.table.stopEditing(true);
        // While suspended is true, onRowSelected queues nothing.
        this.suspended = true;
        int rowCount = this.table.getRowCount();
        int row = 0;
        // every row is applied, even after an invalid entry
        while (row < rowCount) {
            String name = ((String) this.table.getValueAt(row, 0));
            // Looks up the subbasin by the name in column 0 and casts its transform to
            // ScsTransform2. A nonzero result from setLag marks the text as rejected and makes
            // save return false.
            if (((hms.model.basin.transform.ScsTransform2) ((hms.model.basin.Subbasin2) this.basin.getElement(name)).getTransform()).setLag(((String) this.table.getValueAt(row, 1))) != 0) {
                valid = false;
            }
            row++;
        }
        this.suspended = false;
        // The refresh runs after suspended is cleared.
        if (refresh) {
            this.refreshTable();
        }
        return valid;
    }

    protected Object[] getColumnNames(int unitSystem)
    {
        // The headers do not depend on unitSystem.
        String[] names = new String[2];
        names[0] = hms.Messages.getMessage("Global_SCS_Subbasin");
        names[1] = hms.Messages.getMessage("Global_SCS_LagTime");
        return names;
    }

    @Override
    protected Object[][] getRows()
    {
        // Returns null when no subbasin uses SCS. The list is sorted in place before the rows are
        // built.
        Object[][] result = null;
        List subbasins = null;
        if (!this.filtered) {
            subbasins = this.basin.getSubbasinsByTransform(hms.model.basin.transform.TransformMethod.scs);
        } else {
            subbasins = this.basin.getSubbasinsByTransform(this.elements, hms.model.basin.transform.TransformMethod.scs);
        }
        if ((subbasins != null) && (subbasins.size() >= 1)) {
            int count = subbasins.size();
            if (count >= 1) {
                Collections.sort(subbasins, new hms.model.basin.ElementComparator());
                Object[][] data = new Object[count][2];
                int index = 0;
                while (index < count) {
                    hms.model.basin.Subbasin2 subbasin = ((hms.model.basin.Subbasin2) subbasins.get(index));
                    data[index][0] = subbasin.getName();
                    hms.model.basin.transform.ScsTransform2 transform = ((hms.model.basin.transform.ScsTransform2) subbasin.getTransform());
                    // A lag with no value shows as an empty string; otherwise its toString text is
                    // shown.
                    data[index][1] = (!transform.getLag().hasValue()) ? new String() : transform.getLag().toString();
                    index++;
                }
                result = data;
            }
        }
        return result;
    }

    @Override
    protected void onRowSelected(String name)
    {
        if (!this.suspended) {
            SwingUtilities.invokeLater(new hms.gui.basin2.NameChangeSCSTask(this, name));
        }
        return;
    }

    @Override
    protected void onSelect(int unitSystem)
    {
        return;
    }
}
