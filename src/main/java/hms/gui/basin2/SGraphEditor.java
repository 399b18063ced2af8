/*
 * Table editor for subbasins that use a user S-graph transform. It shows three columns: the
 * subbasin name, the percent-graph paired-data table and the lag. getRows reads each subbasin's
 * transform and shows a localized placeholder when the graph name is empty or names no cached
 * PERCENT_GRAPH table. save maps that placeholder back to an empty graph name. updateTableChoices
 * fills the column 1 combo box from the cached tables, replaceNameInTable rewrites renamed table
 * names in that column, and tableListener is tied to the paired-data catalog until reset releases
 * it.
 */
package hms.gui.basin2;

import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

public class SGraphEditor extends hms.gui.basin2.BasinTableEditor {
    /**
     * Listener built over the paired-data catalog; reset reloads it and then drops it.
     */
    private hms.gui.basin2.SGraphTableListener tableListener;

    public SGraphEditor(hms.model.ModelManager manager, List list)
    {
        super(manager, list);
        this.setTitle(new StringBuilder().append(hms.Messages.getMessage("Global_SGraph_Title")).append(" [").append(this.basin.getName()).append("]").toString());
        hms.model.data.DataCatalog catalog = hms.model.data.DataCache.getPairedDataManager();
        this.tableListener = new hms.gui.basin2.SGraphTableListener(this, this, catalog);
        return;
    }

    @Override
    public int getMode()
    {
        return 3;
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
    public hms.model.basin.sediment.SedimentMethod2 getSedimentModel()
    {
        return hms.model.basin.sediment.SedimentMethod2.UNSPECIFIED;
    }

    @Override
    public hms.model.basin.transform.TransformMethod getTransformModel()
    {
        return hms.model.basin.transform.TransformMethod.userSGraph;
    }

    @Override
    public void reset()
    {
        super.reset();
        // After the first reset the field is null, so later resets skip it.
        if (this.tableListener != null) {
            this.tableListener.reload();
            this.tableListener = null;
        }
        return;
    }

    @Override
    public void showFrame()
    {
        // Setup is queued on the Swing event thread.
        SwingUtilities.invokeLater(new hms.gui.basin2.PercolationTableSetup(this, this));
        return;
    }

    /**
     * suspended stays true while rows are written, so onRowSelected queues no refresh. Returns false
     * if any setLag call returned nonzero.
     */
    @Override
    public boolean save(boolean refresh)
    {
        boolean valid = true;
        this.table.stopEditing(true);
        this.suspended = true;
        int rowCount = this.table.getRowCount();
        int row = 0;
        // every row is applied, even after an invalid entry
        while (row < rowCount) {
            String name = ((String) this.table.getValueAt(row, 0));
            String tableName = ((String) this.table.getValueAt(row, 1));
            hms.model.basin.transform.SGraphTransform transform = ((hms.model.basin.transform.SGraphTransform) ((hms.model.basin.Subbasin2) this.basin.getElement(name)).getTransform());
            // The placeholder text is stored as an empty graph name; any other text is stored as
            // the graph name.
            if (tableName.compareTo(hms.Messages.getMessage("Global_SGraph_TableNoName")) != 0) {
                transform.setGraphName(tableName);
            } else {
                transform.setGraphName("");
            }
            // A nonzero result from setLagText marks the row as rejected, but the loop still goes
            // on to the next row.
            if (transform.setLagText(((String) this.table.getValueAt(row, 2))) != 0) {
                valid = false;
            }
            row++;
        }
        this.suspended = false;
        if (refresh) {
            this.refreshTable();
        }
        return valid;
    }

    protected Object[] getColumnNames(int unitSystem)
    {
        String[] names = new String[3];
        names[0] = hms.Messages.getMessage("Global_SGraph_Subbasin");
        names[1] = hms.Messages.getMessage("Global_SGraph_Table");
        names[2] = hms.Messages.getMessage("Global_SGraph_Lag");
        return names;
    }

    @Override
    protected Object[][] getRows()
    {
        // Returns null when no subbasin uses the user S-graph. The list is sorted in place by
        // ElementComparator.
        Object[][] result = null;
        List subbasins = null;
        if (!this.filtered) {
            subbasins = this.basin.getSubbasinsByTransform(hms.model.basin.transform.TransformMethod.userSGraph);
        } else {
            subbasins = this.basin.getSubbasinsByTransform(this.elements, hms.model.basin.transform.TransformMethod.userSGraph);
        }
        if ((subbasins != null) && (subbasins.size() >= 1)) {
            int count = subbasins.size();
            if (count >= 1) {
                Collections.sort(subbasins, new hms.model.basin.ElementComparator());
                Object[][] data = new Object[count][3];
                int index = 0;
                while (index < count) {
                    hms.model.basin.Subbasin2 subbasin = ((hms.model.basin.Subbasin2) subbasins.get(index));
                    data[index][0] = subbasin.getName();
                    hms.model.basin.transform.SGraphTransform transform = ((hms.model.basin.transform.SGraphTransform) subbasin.getTransform());
                    data[index][1] = ((transform.getGraphName() == null) || (transform.getGraphName().length() <= 0)) ? hms.Messages.getMessage("Global_SGraph_TableNoName") : transform.getGraphName();
                    // A name that finds no cached PERCENT_GRAPH table also shows the placeholder.
                    // For example, a transform naming a table that is not in the cache shows the
                    // placeholder, and a later save writes an empty graph name for it.
                    if (hms.model.data.DataCache.getPairedDataTable(transform.getGraphName(), PairedDataType.PERCENT_GRAPH) == null) {
                        data[index][1] = hms.Messages.getMessage("Global_SGraph_TableNoName");
                    }
                    // A lag with no value shows as an empty string.
                    data[index][2] = (!transform.getLag().hasValue()) ? new String() : transform.getLag().toString();
                    index++;
                }
                result = data;
            }
        }
        return result;
    }

    protected void updateTableChoices()
    {
        // Table names are sorted by KeyComparator first; the placeholder is then inserted at index
        // 0 so it always heads the list.
        Vector choices = new Vector();
        List tables = hms.model.data.DataCache.getPairedDataTables(PairedDataType.PERCENT_GRAPH);
        Collections.sort(tables, new hms.model.data.KeyComparator());
        int index = 0;
        while (index < tables.size()) {
            choices.add(((hms.model.data.DssRecord) tables.get(index)).getName());
            index++;
        }
        choices.add(0, hms.Messages.getMessage("Global_SGraph_TableNoName"));
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(choices);
        ((hms.gui.editor.ModifiableComboBox) ((hms.gui.editor.DelegatingCellEditor) this.table.getColumnModel().getColumn(1).getCellEditor()).getComponent()).setModel(comboModel);
        return;
    }

    @Override
    protected void onRowSelected(String name)
    {
        // While save runs with suspended set, selections queue no refresh.
        if (!this.suspended) {
            SwingUtilities.invokeLater(new hms.gui.basin2.RowRefresher2(this, name));
        }
        return;
    }

    @Override
    protected void onSelect(int unitSystem)
    {
        return;
    }

    protected void replaceNameInTable(String oldName, String newName)
    {
        hms.gui.table.EditableTableModel2 model = ((hms.gui.table.EditableTableModel2) this.table.getModel());
        int rowCount = model.getRowCount();
        int row = 0;
        while (row < rowCount) {
            String tableName = ((String) model.getValueAt(row, 1));
            if (hms.model.data.ModelSettings.getCollator().equals(tableName, oldName)) {
                model.setValueAt(newName, row, 1);
            }
            row++;
        }
        return;
    }
}
