/*
 * Shows every reach in the basin that uses the modified Puls routing method as a seven-column
 * table, or only those among the chosen elements when the view is filtered, and writes edits back
 * to each reach's ReservoirReach routing object. getRows turns reach state into cell values and
 * shows a no-name label for any storage-outflow or elevation-discharge table that is blank or not
 * found in DataCache. save reads the cells back in the same column order and turns that label into
 * an empty name. tableChanged and updateCellEditable keep the initial-flow and invert-elevation
 * cells in step with the columns that control them. loadBasins and updateNameEditor refill the two
 * table-name combo boxes from DataCache.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.ReservoirReach;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.KeyComparator;
import hms.model.data.PairedDataType;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Column layout shared by getRows, save and the listeners: 0 reach name, 1 storage-outflow table
 * name, 2 number of reaches as an Integer, 3 initial-condition label, 4 initial flow as text, 5
 * elevation-discharge table name, 6 invert elevation as text.
 */
public class ModPulsDialog extends AbstractSwitchTable implements TableModelListener
{
    // ================================================================================
    // Fields
    // ================================================================================

    private PairedDataListener editor;

    // ================================================================================
    // Constructors
    // ================================================================================

    public ModPulsDialog(ModelManager modelManager, List basin)
    {
        super(modelManager, basin);

        // For a basin named Upper, the title is the Global_ModPuls_Title text followed by "
        // [Upper]".
        String title = Messages.getMessage("Global_ModPuls_Title") + " [" + this.basin.getName() + "]";
        setTitle(title);

        // The listener built here is kept in editor until reset reloads it.
        DataCatalog dataCatalog = DataCache.getPairedDataManager();
        editor = new PairedDataListener(this, this, dataCatalog);
    }

    // ================================================================================
    // Public Methods
    // ================================================================================

    @Override
    public void reset()
    {
        super.reset();

        // Clearing editor after the reload means a second reset call skips the reload.
        if (editor != null)
        {
            editor.reload();
            editor = null;
        }
    }

    @Override
    public int getMode()
    {
        return 1;
    }

    @Override
    public RouteType getModelType()
    {
        return RouteType.MODIFIED_PULS;
    }

    @Override
    public void showFrame()
    {
        // Building the table is queued on the Swing event dispatch thread instead of running on
        // the caller's thread.
        SwingUtilities.invokeLater(new ModPulsTableSetupTask(this, this));
    }

    @Override
    public boolean save(boolean showErrors)
    {
        // The values written below are read from the table cells, so editing is stopped before any
        // cell is read.
        table.stopEditing(true);

        // While suspended is set, applyName ignores the name changes caused by the writes in this
        // loop.
        suspended = true;
        // success only ever changes from true to false, and the loop does not stop on an error, so
        // every row is still written after an earlier row fails.
        boolean success = true;
        int rows = table.getRowCount();
        for (int i = 0; i < rows; ++i)
        {
            // The three codes are reset for each row; serr1 and serr2 stay 0 when their branch
            // below is skipped.
            int rserr = 0, serr1 = 0, serr2 = 0;
            String basinName = (String) table.getValueAt(i, 0);
            // Column 0 holds the element name; the casts assume the element is a SedimentReach
            // whose routing method is a ReservoirReach, which is how getRows chose the rows.
            SedimentReach se = (SedimentReach) basin.getElement(basinName);
            ReservoirReach modPuls = (ReservoirReach) se.getRoutingMethod();

            String tableName = (String) table.getValueAt(i, 1);
            // The no-name label is stored as an empty name. Because getRows also shows that label
            // for a name that DataCache cannot find, saving such a row clears the stored name: a
            // stored "X" that is missing from the catalog is shown as the label and saved as "".
            if (tableName.compareTo(Messages.getMessage("Global_ModPuls_TableNoName")) == 0)
                modPuls.setStorageOutflowTableName("");
            else
                modPuls.setStorageOutflowTableName(tableName);

            // Column 2 holds an Integer, which is passed on as its string form, so 3 becomes "3".
            String numReach = ((Integer) table.getValueAt(i, 2)).toString();
            rserr = modPuls.setNumberOfReaches(numReach);

            // A new initial flow is written only in the InitQ case; in the InOut case the stored
            // initial flow is left as it is.
            if (((String) table.getValueAt(i, 3)).compareTo(Messages.getMessage("Global_ModPuls_InOut")) == 0)
                modPuls.setInitialOutflowEqualsInflow(true);
            else
            {
                modPuls.setInitialOutflowEqualsInflow(false);
                String initFlow = ((String) table.getValueAt(i, 4)).toString();
                serr1 = modPuls.setInitialFlow(initFlow);
            }

            // The invert elevation is written only when an elevation-discharge table is named.
            String tableName2 = (String) table.getValueAt(i, 5);
            if (tableName2.compareTo(Messages.getMessage("Global_ModPuls_TableNoName")) == 0)
                modPuls.setElevationDischargeTableName("");
            else
            {
                modPuls.setElevationDischargeTableName(tableName2);
                String invert = (String) table.getValueAt(i, 6);
                serr2 = modPuls.setInvertElevation(invert);
            }

            // A nonzero code from any of the three setters marks the whole save as failed, but the
            // other values of that row have already been written.
            if (rserr != 0 || serr1 != 0 || serr2 != 0)
                success = false;
        }
        suspended = false;

        if (showErrors)
            refreshTable();
        return success;
    }

    // ================================================================================
    //  Nonpublic Methods
    // ================================================================================

    @Override
    protected Object[][] getRows()
    {
        List ses;
        Object[][] data = null;
        // When filtered is set, the reaches are looked up among the selected elements; otherwise
        // the whole basin is searched.
        if (filtered)
            ses = basin.getReachesByRoute(elements, RouteType.MODIFIED_PULS);
        else
            ses = basin.getReachesByRoute(RouteType.MODIFIED_PULS);
        // With no matching reaches the method returns null rather than an empty array.
        if (ses == null || ses.size() < 1)
            return null;

        int rows = ses.size();
        if (rows < 1)
            return null;

        // The list is sorted in place, so the row order follows ElementComparator; save and
        // tableChanged find each reach by the name in column 0, not by its row position.
        Collections.sort(ses, new ElementComparator());

        data = new Object[rows][7];
        for (int i = 0; i < rows; ++i)
        {
            SedimentReach se = (SedimentReach) ses.get(i);
            data[i][0] = se.getName();

            ReservoirReach modPuls = (ReservoirReach) se.getRoutingMethod();
            // The catalog check below runs after this step, so even a non-empty name becomes the
            // no-name label when DataCache has no STORAGE_OUTFLOW table of that name.
            if (modPuls.getStorageOutflowTableName() != null && modPuls.getStorageOutflowTableName().length() > 0)
                data[i][1] = modPuls.getStorageOutflowTableName();
            else
                data[i][1] = Messages.getMessage("Global_ModPuls_TableNoName");

            // check table against data catalog
            if (DataCache.getPairedDataTable(modPuls.getStorageOutflowTableName(), PairedDataType.STORAGE_OUTFLOW) == null)
                data[i][1] = Messages.getMessage("Global_ModPuls_TableNoName");

            // Reach counts that are undefined or at most 1 are shown as 1: a stored 0 shows as 1,
            // and a stored 4 shows as 4.
            int numReaches = 1;
            if (modPuls.getNumberOfReaches().isDefined())
            {
                if (modPuls.getNumberOfReaches().intValue() > 1)
                    numReaches = modPuls.getNumberOfReaches().intValue();
            }
            data[i][2] = new Integer(numReaches);

            // The label in column 3 decides column 4; in the InOut case column 4 is left empty.
            if (modPuls.isInitialOutflowEqualsInflow())
            {
                data[i][3] = Messages.getMessage("Global_ModPuls_InOut");
                data[i][4] = "";
            }
            else
            {
                data[i][3] = Messages.getMessage("Global_ModPuls_InitQ");
                if (modPuls.getInitialFlow().isDefined())
                    data[i][4] = modPuls.getInitialFlow().toString();
                else
                    data[i][4] = "";
            }

            // Column 6 shows the invert elevation only when an elevation-discharge table is named.
            if (modPuls.getElevationDischargeTableName() != null && modPuls.getElevationDischargeTableName().length() > 0)
            {
                data[i][5] = modPuls.getElevationDischargeTableName();
                if (modPuls.getInvertElevation().isDefined())
                    data[i][6] = modPuls.getInvertElevation().toString();
                else
                    data[i][6] = new String();
            }
            else
            {
                data[i][5] = Messages.getMessage("Global_ModPuls_TableNoName");
                data[i][6] = new String();
            }

            // check table against data catalog
            if (DataCache.getPairedDataTable(modPuls.getElevationDischargeTableName(), PairedDataType.STAGE_FLOW) == null)
            {
                // A name that DataCache does not list as a STAGE_FLOW table clears both column 5
                // and column 6, so a save then stores an empty table name and skips the invert
                // elevation.
                data[i][5] = Messages.getMessage("Global_ModPuls_TableNoName");
                data[i][6] = new String();
            }
        }
        return data;
    }

    @Override
    protected void onSelect(int unitSystem)
    {
        // The column refresh for the unit system is deferred to the event dispatch thread.
        SwingUtilities.invokeLater(new ColumnDataRefreshTask(this, unitSystem));
    }

    @Override
    protected void applyName(String name)
    {
        if (suspended)
            return;
        // Renames that arrive while save is writing return early; any other rename is handled
        // later on the event dispatch thread.
        SwingUtilities.invokeLater(new BasinRowUpdateTask(this, name));
    }

    /**
     * Unit system 1 selects the _En labels for columns 4 and 6, and any other unit system selects
     * the _SI labels.
     */
    Object[] getColumnNames(int unitSystem)
    {
        String[] names = new String[7];

        names[0] = Messages.getMessage("Global_ModPuls_Reach");
        names[1] = Messages.getMessage("Global_ModPuls_Table");
        names[2] = Messages.getMessage("Global_ModPuls_Steps");
        names[3] = Messages.getMessage("Global_ModPuls_Initial");
        if (basin.getUnitSystem() == 1)
        {
            names[4] = Messages.getMessage("Global_ModPuls_InitFlow_En");
            names[6] = Messages.getMessage("Global_ModPuls_Invert_En");
        }
        else
        {
            names[4] = Messages.getMessage("Global_ModPuls_InitFlow_SI");
            names[6] = Messages.getMessage("Global_ModPuls_Invert_SI");
        }
        names[5] = Messages.getMessage("Global_ModPuls_ElevTable");

        return names;
    }

    /**
     * Replaces the model of the column-1 combo box with the path labels of the storage-outflow
     * tables in DataCache. Column 1's editor must be a DelegatingCellEditor whose component is a
     * ModifiableComboBox, or the casts throw ClassCastException.
     */
    protected void loadBasins()
    {
        Vector possibleValues = new Vector();
        List entries = DataCache.getPairedDataTables(PairedDataType.STORAGE_OUTFLOW);
        for (int i = 0; i < entries.size(); ++i)
        {
            DssRecord key = (DssRecord) entries.get(i);
            possibleValues.add(key.getPathLabel());
        }

        Collections.sort(entries, new KeyComparator());
        // The no-name label goes in at index 0, ahead of every table label, so it matches the
        // value that getRows uses for a blank or missing table.
        possibleValues.add(0, Messages.getMessage("Global_ModPuls_TableNoName"));
        DefaultComboBoxModel pvSet = new DefaultComboBoxModel(possibleValues);
        DelegatingCellEditor dce = (DelegatingCellEditor) table.getColumnModel().getColumn(1).getCellEditor();
        ModifiableComboBox mcb = (ModifiableComboBox) dce.getComponent();
        mcb.setModel(pvSet);
    }

    /**
     * Does for column 5 and stage-flow tables what loadBasins does for column 1; the same editor
     * casts apply.
     */
    protected void updateNameEditor()
    {
        Vector possibleValues = new Vector();
        List entries = DataCache.getPairedDataTables(PairedDataType.STAGE_FLOW);
        for (int i = 0; i < entries.size(); ++i)
        {
            DssRecord key = (DssRecord) entries.get(i);
            possibleValues.add(key.getPathLabel());
        }

        Collections.sort(entries, new KeyComparator());
        possibleValues.add(0, Messages.getMessage("Global_ModPuls_TableNoName"));
        DefaultComboBoxModel pvSet = new DefaultComboBoxModel(possibleValues);
        DelegatingCellEditor dce = (DelegatingCellEditor) table.getColumnModel().getColumn(5).getCellEditor();
        ModifiableComboBox mcb = (ModifiableComboBox) dce.getComponent();
        mcb.setModel(pvSet);
    }

    /**
     * Replaces with newName every column-1 value that the settings name comparison finds equal to oldName.
     * Column 1 holds storage-outflow table names.
     */
    protected void renameReach(String oldName, String newName)
    {
        EditableTableModel2 model = (EditableTableModel2) table.getModel();
        int rows = model.getRowCount();
        for (int i = 0; i < rows; ++i)
        {
            String oldValue = (String) model.getValueAt(i, 1);
            if (ModelSettings.getInstance().equals(oldValue, oldName))
                model.setValueAt(newName, i, 1);
        }
    }

    /**
     * Does for column 5 what renameReach does for column 1; rows whose value does not match
     * oldName are left unchanged.
     */
    protected void renameElevTable(String oldName, String newName)
    {
        EditableTableModel2 model = (EditableTableModel2) table.getModel();
        int rows = model.getRowCount();
        for (int i = 0; i < rows; ++i)
        {
            String oldValue = (String) model.getValueAt(i, 5);
            if (ModelSettings.getInstance().equals(oldValue, oldName))
                model.setValueAt(newName, i, 5);
        }
    }

    /**
     * Sets editability for every row from the current cell values without changing any value. A
     * column-3 value that is neither the InOut nor the InitQ label leaves column 4 as it was,
     * while column 6 is editable exactly when column 5 names a table.
     */
    final void updateCellEditable()
    {
        EditableTableModel2 model = (EditableTableModel2) table.getModel();
        int rows = model.getRowCount();
        for (int i = 0; i < rows; ++i)
        {
            String s = (String) model.getValueAt(i, 3);
            if (s.compareTo(Messages.getMessage("Global_ModPuls_InOut")) == 0)
                model.setCellEditable(false, i, 4);
            else if (s.compareTo(Messages.getMessage("Global_ModPuls_InitQ")) == 0)
                model.setCellEditable(true, i, 4);

            String var = (String) model.getValueAt(i, 5);
            if (var.compareTo(Messages.getMessage("Global_ModPuls_TableNoName")) == 0)
                model.setCellEditable(false, i, 6);
            else
                model.setCellEditable(true, i, 6);
        }
    }

    // ================================================================================
    // Interface TableModelListener
    // ================================================================================

    @Override
    public void tableChanged(TableModelEvent e)
    {
        // Only UPDATE events are handled. A whole-row event carries TableModelEvent.ALL_COLUMNS
        // (-1), which matches neither branch, and only the event's first row is examined.
        if (e.getType() == TableModelEvent.UPDATE)
        {
            if (e.getColumn() == 3)
            {
                EditableTableModel2 model = (EditableTableModel2) table.getModel();
                int row = e.getFirstRow();
                String s = (String) model.getValueAt(row, 3);
                if (s.compareTo(Messages.getMessage("Global_ModPuls_InOut")) == 0)
                {
                    // Switching to InOut empties and locks the initial-flow cell. If the model
                    // fires events for these writes, they carry column 4 or 6 and fall through
                    // both branches, so this handler does not call itself again.
                    model.setValueAt("", row, 4);
                    model.setCellEditable(false, row, 4);
                }
                else if (s.compareTo(Messages.getMessage("Global_ModPuls_InitQ")) == 0)
                {
                    // Switching to InitQ fills column 4 from the flow stored on the reach, not
                    // from earlier cell text, since the InOut branch emptied that cell.
                    String basinName = (String) model.getValueAt(row, 0);
                    SedimentReach se = (SedimentReach) basin.getElement(basinName);
                    ReservoirReach modPuls = (ReservoirReach) se.getRoutingMethod();
                    if (modPuls.getInitialFlow().isDefined())
                        model.setValueAt(modPuls.getInitialFlow().toString(), row, 4);
                    else
                        model.setValueAt("", row, 4);

                    model.setCellEditable(true, row, 4);
                }
            }

            else if (e.getColumn() == 5)
            {
                EditableTableModel2 model = (EditableTableModel2) table.getModel();
                int row = e.getFirstRow();
                String var = (String) model.getValueAt(row, 5);
                if (var.compareTo(Messages.getMessage("Global_ModPuls_TableNoName")) == 0)
                {
                    // Choosing the no-name label empties and locks the invert-elevation cell.
                    // Choosing a table reloads the stored invert elevation and unlocks the cell.
                    model.setValueAt("", row, 6);
                    model.setCellEditable(false, row, 6);
                }
                else
                {
                    String basinName = (String) model.getValueAt(row, 0);
                    SedimentReach se = (SedimentReach) basin.getElement(basinName);
                    ReservoirReach modPuls = (ReservoirReach) se.getRoutingMethod();
                    if (modPuls.getInvertElevation().isDefined())
                        model.setValueAt(modPuls.getInvertElevation().toString(), row, 6);
                    else
                        model.setValueAt("", row, 6);
                    model.setCellEditable(true, row, 6);
                }
            }
        }
    }
}
