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

/**
 * Table editor for subbasins whose loss method is gridded SCS. Columns: subbasin, curve number
 * grid, ratio, factor.
 */
public class GriddedCNDialog extends BasinTableEditor
{
    public GriddedCNDialog(ModelManager modelmanager, List list)
    {
        super(modelmanager, list);
        setTitle(Messages.getMessage("Global_GriddedCN_Title").concat((new StringBuilder()).append(" [").append(basin.getName()).append("] ").toString()));
        DataSet dataset = DataCache.getGridManager();
        // Listens to the grid data set. The listener is closed and cleared in reset.
        helper = new DataEventListener(this, this, dataset);
    }

    protected void reset()
    {
        super.reset();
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
        // The refresh runs later on the Swing event thread.
        SwingUtilities.invokeLater(new RefreshTask(this, this));
    }

    /**
     * Writes the grid name, ratio and factor from each row back to its subbasin. Returns true only
     * when parseRatio plus parseFactor is zero on every row. flushChanges runs only when flag is
     * true.
     */
    public boolean save(boolean flag)
    {
        table.stopEditing(true);
        // Set while writing, so onRowSelected ignores selection events caused by the save.
        suspended = true;
        boolean flag1 = true;
        int i = table.getRowCount();
        for(int j = 0; j < i; j++)
        {
            int k = 0;
            int l = 0;
            String s = (String)table.getValueAt(j, 0);
            GriddedScsLoss curvenumber = (GriddedScsLoss)((Subbasin2)basin.getElement(s)).getLossRate1();
            k = curvenumber.parseRatio((String)table.getValueAt(j, 2));
            l = curvenumber.parseFactor((String)table.getValueAt(j, 3));
            String s1 = (String)table.getValueAt(j, 1);
            // The no-name placeholder is stored as an empty grid name.
            if(s1.compareTo(Messages.getMessage("Global_GriddedCN_TableNoName")) == 0)
                curvenumber.setCurveNumberGrid("");
            else
                curvenumber.setCurveNumberGrid(s1);
            if(k + l != 0)
                flag1 = false;
        }

        suspended = false;
        if(flag)
            refreshTable();
        return flag1;
    }

    protected Object[][] getRows()
    {
        List list = null;
        if(filtered)
            list = basin.getSubbasinsByLoss(elements, LossMethod2.GRIDDED_SCS);
        else
            list = basin.getSubbasinsByLoss(LossMethod2.GRIDDED_SCS);
        // Returns null, not an empty array, when the list is null or empty.
        if(list == null || list.size() < 1)
            return null;
        int i = list.size();
        if(i < 1)
            return null;
        // Rows follow ElementComparator order.
        Collections.sort(list, new ElementComparator());
        Object aobj[][] = new Object[i][4];
        for(int j = 0; j < i; j++)
        {
            Subbasin2 subbasin2 = (Subbasin2)list.get(j);
            aobj[j][0] = subbasin2.getElementName();
            GriddedScsLoss curvenumber = (GriddedScsLoss)subbasin2.getLossRate1();
            if(curvenumber.getCurveNumberGrid() != null && curvenumber.getCurveNumberGrid().length() > 0)
                aobj[j][1] = curvenumber.getCurveNumberGrid();
            else
                aobj[j][1] = Messages.getMessage("Global_GriddedCN_TableNoName");
            // A name with no curve number grid in the cache also shows the placeholder.
            if(DataCache.getGrid(curvenumber.getCurveNumberGrid(), ParameterType2.curveNumber) == null)
                aobj[j][1] = Messages.getMessage("Global_GriddedCN_TableNoName");
            if(curvenumber.getRatio().isDefined())
                aobj[j][2] = curvenumber.getRatio().toString();
            else
                aobj[j][2] = new String();
            if(curvenumber.getFactor().isDefined())
                aobj[j][3] = curvenumber.getFactor().toString();
            else
                aobj[j][3] = new String();
        }

        return aobj;
    }

    protected void onSelect(int i)
    {
    }

    protected void onRowSelected(String s)
    {
        if(suspended)
            return;
        SwingUtilities.invokeLater(new StatusTask(this, s));
    }

    Object[] getHeaders(int i)
    {
        String as[] = new String[4];
        as[0] = Messages.getMessage("Global_GriddedCN_Subbasin");
        as[1] = Messages.getMessage("Global_GriddedCN_CNGrid");
        as[2] = Messages.getMessage("Global_GriddedCN_Ratio");
        as[3] = Messages.getMessage("Global_GriddedCN_Factor");
        return as;
    }

    protected void currentSourceList()
    {
        Vector vector = new Vector();
        List list = DataCache.getGrids(ParameterType2.curveNumber);
        for(int i = 0; i < list.size(); i++)
            vector.add(((DataItem)list.get(i)).getName());

        Collections.sort(vector, ModelSettings.getCollator());
        // The placeholder is added after sorting, so it is always the first choice.
        vector.add(0, Messages.getMessage("Global_GriddedCN_TableNoName"));
        DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(vector);
        // Expects the column 1 editor to be a DelegatingCellEditor around a ModifiableComboBox.
        ModifiableComboBox modifiablecombobox = (ModifiableComboBox)((DelegatingCellEditor)table.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        modifiablecombobox.setModel(defaultcomboboxmodel);
    }

    protected void renameRows(String s, String s1)
    {
        hms.gui.table.EditableTableModel2 editabletablemodel2 = (hms.gui.table.EditableTableModel2)table.getModel();
        int i = editabletablemodel2.getRowCount();
        for(int j = 0; j < i; j++)
        {
            String s2 = (String)editabletablemodel2.getValueAt(j, 1);
            // Grid names in column 1 are matched by collator equality, and every matching row is
            // renamed.
            if(ModelSettings.getCollator().equals(s2, s))
                editabletablemodel2.setValueAt(s1, j, 1);
        }

    }

    static Object[] columnHeaders(GriddedCNDialog griddedcndialog, int i)
    {
        return griddedcndialog.getHeaders(i);
    }

    private DataEventListener helper;

}
