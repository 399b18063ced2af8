/*
 * Edits, in one table, the subbasins whose loss method is gridded SCS: each row holds the subbasin
 * name, its curve number grid, a ratio and a factor. getRows builds the rows from the basin, save
 * writes edited rows back to each subbasin's loss method, and currentSourceList fills the grid
 * column's combo box from the curve-number grids in the data cache. A DataEventListener on the
 * grid data set is created in the constructor and disposed in reset. Table display and status
 * updates are queued on the Swing event thread. The fixed getters report the method set shown
 * here: gridded SCS loss, no baseflow, unspecified transform and sediment, and mode 2.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.GriddedScsLoss;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;

public class GriddedCNDialog extends BasinTableEditor
{
    public GriddedCNDialog(ModelManager model, List elements)
    {
        super(model, elements);
        // The title is the localized text followed by the basin name in brackets, for example
        // "Title [Basin 1] ".
        setTitle(Messages.getMessage("Global_GriddedCN_Title").concat((new StringBuilder()).append(" [").append(basin.getName()).append("] ").toString()));
        DataSet grids = DataCache.getGridManager();
        // Listens to the grid data set. The listener is closed and cleared in reset.
        helper = new DataEventListener(this, this, grids);
    }

    protected void reset()
    {
        super.reset();
        // Guarded so that a second reset, after the listener is already gone, does nothing.
        if(helper != null)
        {
            helper.dispose();
            helper = null;
        }
    }

    public int getMode()
    {
        return 2;
    }

    public SedimentMethod2 getSedimentModel()
    {
        return SedimentMethod2.UNSPECIFIED;
    }

    public BaseflowMethod getBaseflowModel()
    {
        return BaseflowMethod.NONE;
    }

    public LossMethod2 getLossModel()
    {
        return LossMethod2.GRIDDED_SCS;
    }

    public TransformMethod getTransformModel()
    {
        return TransformMethod.unspecified;
    }

    public void showFrame()
    {
        // The table is built later on the event thread by RefreshTask, not during this call.
        SwingUtilities.invokeLater(new RefreshTask(this, this));
    }

    /**
     * Writes the grid name, ratio and factor from each row back to its subbasin. Returns true only
     * when parseRatio plus parseFactor is zero on every row. flushChanges runs only when refresh is
     * true.
     */
    public boolean save(boolean refresh)
    {
        // Commits any cell still being edited, so the values read below include it.
        table.stopEditing(true);
        // While set, onRowSelected posts no status updates as rows are written.
        suspended = true;
        boolean valid = true;
        int i = table.getRowCount();
        for(int j = 0; j < i; j++)
        {
            int ratioStatus = 0;
            int factorStatus = 0;
            String name = (String)table.getValueAt(j, 0);
            // The cast assumes that the subbasin named in column 0 still uses the gridded SCS loss
            // method.
            GriddedScsLoss curveNumber = (GriddedScsLoss)((Subbasin2)basin.getElement(name)).getLossRate1();
            ratioStatus = curveNumber.parseRatio((String)table.getValueAt(j, 2));
            factorStatus = curveNumber.parseFactor((String)table.getValueAt(j, 3));
            String gridName = (String)table.getValueAt(j, 1);
            // The "no grid" placeholder text from the combo box is stored as an empty grid name,
            // not as a grid called by that text.
            if(gridName.compareTo(Messages.getMessage("Global_GriddedCN_TableNoName")) == 0)
                curveNumber.setCurveNumberGrid("");
            else
                curveNumber.setCurveNumberGrid(gridName);
            // A nonzero sum marks the save invalid, but the row's values are still set; for
            // example statuses 0 and 1 give 1, so save returns false.
            if(ratioStatus + factorStatus != 0)
                valid = false;
        }

        suspended = false;
        if(refresh)
            refreshTable();
        return valid;
    }

    protected Object[][] getRows()
    {
        List list = null;
        // When filtered is set, only the subbasins in the elements list passed to the constructor
        // are shown.
        if(filtered)
            list = basin.getSubbasinsByLoss(elements, LossMethod2.GRIDDED_SCS);
        else
            list = basin.getSubbasinsByLoss(LossMethod2.GRIDDED_SCS);
        // With no matching subbasins no rows are built and null is returned.
        if(list == null || list.size() < 1)
            return null;
        int i = list.size();
        if(i < 1)
            return null;
        // Rows follow ElementComparator order, not the order the basin returned.
        Collections.sort(list, new ElementComparator());
        // Four columns: name, grid, ratio, factor, matching getHeaders.
        Object rows[][] = new Object[i][4];
        for(int j = 0; j < i; j++)
        {
            Subbasin2 subbasin = (Subbasin2)list.get(j);
            rows[j][0] = subbasin.getElementName();
            GriddedScsLoss curveNumber = (GriddedScsLoss)subbasin.getLossRate1();
            if(curveNumber.getCurveNumberGrid() != null && curveNumber.getCurveNumberGrid().length() > 0)
                rows[j][1] = curveNumber.getCurveNumberGrid();
            else
                rows[j][1] = Messages.getMessage("Global_GriddedCN_TableNoName");
            // A grid name that the data cache does not know as a curve-number grid is also shown
            // as the placeholder, overriding the name set just above.
            if(DataCache.getGrid(curveNumber.getCurveNumberGrid(), ParameterType2.curveNumber) == null)
                rows[j][1] = Messages.getMessage("Global_GriddedCN_TableNoName");
            // An undefined ratio or factor is shown as an empty cell.
            if(curveNumber.getRatio().isDefined())
                rows[j][2] = curveNumber.getRatio().toString();
            else
                rows[j][2] = new String();
            if(curveNumber.getFactor().isDefined())
                rows[j][3] = curveNumber.getFactor().toString();
            else
                rows[j][3] = new String();
        }

        return rows;
    }

    /**
     * The columns carry no units, so a unit system change needs no update here.
     */
    protected void onSelect(int unitSystem)
    {
    }

    protected void onRowSelected(String name)
    {
        // Selections caused by save's row writes are ignored.
        if(suspended)
            return;
        SwingUtilities.invokeLater(new StatusTask(this, name));
    }

    /**
     * The unitSystem argument is not used; the four headers are the same in every unit system.
     */
    Object[] getHeaders(int unitSystem)
    {
        String headers[] = new String[4];
        headers[0] = Messages.getMessage("Global_GriddedCN_Subbasin");
        headers[1] = Messages.getMessage("Global_GriddedCN_CNGrid");
        headers[2] = Messages.getMessage("Global_GriddedCN_Ratio");
        headers[3] = Messages.getMessage("Global_GriddedCN_Factor");
        return headers;
    }

    protected void currentSourceList()
    {
        Vector names = new Vector();
        List grids = DataCache.getGrids(ParameterType2.curveNumber);
        for(int i = 0; i < grids.size(); i++)
            names.add(((DataItem)grids.get(i)).getName());

        Collections.sort(names, ModelSettings.getCollator());
        // The placeholder is added after sorting, so it always stays first in the list.
        names.add(0, Messages.getMessage("Global_GriddedCN_TableNoName"));
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(names);
        // Assumes that column 1's editor is a DelegatingCellEditor wrapping a ModifiableComboBox.
        ModifiableComboBox comboBox = (ModifiableComboBox)((DelegatingCellEditor)table.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        comboBox.setModel(comboModel);
    }

    protected void renameRows(String oldName, String newName)
    {
        hms.gui.table.EditableTableModel2 tableModel = (hms.gui.table.EditableTableModel2)table.getModel();
        int i = tableModel.getRowCount();
        for(int j = 0; j < i; j++)
        {
            String gridName = (String)tableModel.getValueAt(j, 1);
            // Each grid cell that matches the old name under the model collator is set to the new
            // name; other cells keep their value.
            if(ModelSettings.getCollator().equals(gridName, oldName))
                tableModel.setValueAt(newName, j, 1);
        }

    }

    /**
     * Static route to the package-private getHeaders, taking the dialog as an argument.
     */
    static Object[] columnHeaders(GriddedCNDialog dialog, int unitSystem)
    {
        return dialog.getHeaders(unitSystem);
    }

    private DataEventListener helper;

}
