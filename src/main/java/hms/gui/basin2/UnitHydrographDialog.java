/*
 * Lists subbasins whose transform is a user-specified unit hydrograph and lets the user pick, per
 * subbasin, which paired-data unit hydrograph table it uses. getRows shows each subbasin's table
 * name, or a localized no-name placeholder when the name is empty or DataCache has no
 * unit-hydrograph pattern under it; save turns the placeholder back into an empty name.
 * currentSourceList fills the column 1 combo box from the paired-data tables, and
 * replaceSubbasinName swaps a name in that column. An EditLocationDialog made at construction is
 * reloaded and dropped by reset.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.UnitHydrographTransform;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.KeyComparator;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

public class UnitHydrographDialog extends BasinTableEditor {

    /**
     * Created in the constructor over the paired-data catalog; reset reloads it once and then sets
     * it to null.
     */
    private EditLocationDialog locationDialog;

    public UnitHydrographDialog(ModelManager model,
            List elements) {
        super(model, elements);
        setTitle(Messages.getMessage("Global_UserUH_Title").concat(
                new StringBuilder(" [").append(
                basin.getName()).append(
                "]").toString()));
        DataCatalog pairedData = DataCache
                .getPairedDataManager();
        locationDialog = new EditLocationDialog(this,
                pairedData);
    }

    @Override
    public void reset() {
        super.reset();
        // The null check makes a second reset skip the reload, since the first one clears the
        // field.
        if (locationDialog == null) {
            return;
        }
        locationDialog.reload();
        locationDialog = null;
    }

    @Override
    public int getMode() {
        return 3;
    }

    @Override
    public SedimentMethod2 getSedimentModel() {
        return SedimentMethod2.UNSPECIFIED;
    }

    @Override
    public TransformMethod getTransformModel() {
        return TransformMethod.userUnitHydrograph;
    }

    @Override
    public BaseflowMethod getBaseflowModel() {
        return BaseflowMethod.UNSPECIFIED;
    }

    @Override
    public LossMethod2 getLossModel() {
        return LossMethod2.UNSPECIFIED;
    }

    @Override
    public void showFrame() {
        // BuildPairedTypeTableTask builds the table later on the event dispatch thread.
        SwingUtilities.invokeLater(
                new BuildPairedTypeTableTask(this, this));
    }

    @Override
    public boolean save
            (
                    boolean refresh) {
        // Commits any open combo edit before column 1 is read.
        table.stopEditing(true);

        // suspended stays true during the write loop, so onRowSelected ignores the events it
        // triggers.
        suspended = true;
        boolean valid = true;

        int num = table.getRowCount();

        for (int i = 0; i < num; i++) {
            String name = (String) table.getValueAt(i, 0);

            // Each row name must resolve to a Subbasin2 whose transform is a
            // UnitHydrographTransform, or the casts throw. getRows lists only such subbasins.
            UnitHydrographTransform unithydro = (UnitHydrographTransform) ((Subbasin2) basin
                    .getElement(name)).getTransform();
            // Column 1 holds the chosen table label or the no-name placeholder.
            String tableName = (String) table.getValueAt(i,
                    1);

            // The placeholder label is stored as an empty name, e.g. choosing the no-name entry
            // clears the subbasin's unit hydrograph selection.
            if (tableName.compareTo(
                    Messages
                            .getMessage("Global_UserUH_TableNoName")) == 0) {
                unithydro.setUnitHydrographName("");
            } else {
                unithydro.setUnitHydrographName(tableName);
            }
        }
        suspended = false;

        if (refresh) {
            refreshTable();
        }
        // Nothing in the loop clears valid, so this method returns true.
        return valid;
    }

    @Override
    protected Object[][] getRows() {
        // filtered restricts the list to the constructor's elements; either way only
        // user-unit-hydrograph subbasins appear.
        List list = filtered ?
                basin.getSubbasinsByTransform(elements,
                        TransformMethod.userUnitHydrograph)
                : basin.getSubbasinsByTransform(TransformMethod.userUnitHydrograph);

        // No matching subbasins gives null, not an empty array.
        if ((list == null) || (list.size() < 1)) {
            return null;
        }

        int num = list.size(); // subbasin count

        if (num < 1) {
            return null;
        }
        // ElementComparator fixes the row order before the array is filled.
        Collections.sort(list, new ElementComparator());

        Object[][] rows = new Object[num][2];

        for (int i = 0; i < num; i++) {
            Subbasin2 element = (Subbasin2) list.get(i);
            rows[i][0] = element.getName();

            UnitHydrographTransform unithydro = (UnitHydrographTransform) element
                    .getTransform();
            // A null or empty name shows as the placeholder.
            if ((unithydro.getName() != null) &&
                    (unithydro.getName().length() > 0)) {
                rows[i][1] = unithydro.getName();
            } else {
                rows[i][1] = Messages
                        .getMessage(
                                "Global_UserUH_TableNoName");
            }

            // This second check overrides the first: a name with no unit-hydrograph pattern in
            // DataCache also shows as the placeholder, so saving that row unchanged writes an
            // empty name.
            if (DataCache.getTimePattern(
                    unithydro.getName(),
                    PairedDataType.UNIT_HYDROGRAPH) == null) {
                rows[i][1] = Messages
                        .getMessage(
                                "Global_UserUH_TableNoName");
            }
        }
        return rows;
    }

    @Override
    protected void onSelect(int unitSystem) {
    }

    @Override
    protected void onRowSelected(String name) {
        // Skipped during save, so its writes do not queue an UpdateRowNameTask per row.
        if (suspended) {
            return;
        }
        SwingUtilities.invokeLater(new UpdateRowNameTask(this,
                name));
    }

    /**
     * unitSystem is not consulted; both headers are unit-free.
     */
    Object[] getColumnNames(int unitSystem) {
        return new String[]{
                Messages.getMessage("Global_UserUH_Subbasin"),
                Messages.getMessage("Global_UserUH_Table")};
    }

    /**
     * Rebuilds the column 1 choices from unit-hydrograph paired-data tables sorted by
     * KeyComparator and shown by path label; the placeholder is inserted at index 0 after the
     * loop, so it always comes first.
     */
    protected void currentSourceList() {
        Vector names = new Vector();
        List list = DataCache
                .getPairedDataTables(PairedDataType.UNIT_HYDROGRAPH);
        Collections.sort(list, new KeyComparator());
        for (int i = 0; i < list.size(); i++) {
            names.add(((DssRecord) list.get(i))
                    .getPathLabel());
        }
        // Reinitialize the field to a known lowest name, a default
        // value.
        names.add(0,
                Messages.getMessage("Global_UserUH_TableNoName"));
        DefaultComboBoxModel model = new DefaultComboBoxModel(names);
        // The casts require column 1's editor to be a DelegatingCellEditor around a
        // ModifiableComboBox; its model is replaced, not edited, so the old choices are dropped.
        ModifiableComboBox comboBox = (ModifiableComboBox) (
                (DelegatingCellEditor) table.getColumnModel()
                        .getColumn(1).getCellEditor())
                .getComponent();
        comboBox.setModel(model);
    }

    protected void replaceSubbasinName
            (
                    String oldName, String newName) {
        // Scans column 1 of every row and writes newName where the cell equals oldName under
        // ModelSettings' comparison, e.g. two rows naming X both become Y when X is replaced by Y.
        EditableTableModel2 model = (EditableTableModel2) table
                .getModel();
        int num = model.getRowCount();
        for (int i = 0; i < num; i++) {
            String name = (String) model.getValueAt(i, 1);
            if (ModelSettings.getInstance().equals(name, oldName)) {
                model.setValueAt(newName, i, 1);
            }
        }
    }

}
