/*
 * Shows subbasins that use the Modified Clark transform with their time of concentration and
 * storage coefficient, and writes edited values back to each subbasin's ModifiedClarkTransform.
 * getRows builds the sorted rows, getColNames the three headers, and showFrame defers building the
 * table to the event dispatch thread. save commits open edits, writes each row and returns false
 * if any setter gave a nonzero status, while the suspended flag keeps onRowSelected from queuing
 * updates during the writes.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.ModifiedClarkTransform;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class ModClarkDialog extends BasinTableEditor {

    public ModClarkDialog(ModelManager model,
            List elements) {
        super(model, elements);
        // No space precedes the bracket, e.g. title text T and basin B give "T[B] ".
        setTitle(Messages.getMessage("Global_ModClark_Title")
                .concat(
                        new StringBuilder("[").append(basin.getName())
                                .append("] ").toString()));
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
        return TransformMethod.modifiedClark;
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
        // SimpleTableBuilder builds and shows the table later on the event dispatch thread.
        SwingUtilities.invokeLater(
                new SimpleTableBuilder(this, this));
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    public boolean save
            (
                    boolean refresh) {
        // Committing open edits first ensures the loop reads what the user typed.
        table.stopEditing(true);

        // While suspended is true, onRowSelected does not queue row refreshes for these writes.
        suspended = true;
        boolean valid = true;

        int num = table.getRowCount();

        for (int i = 0; i < num; i++) {
            int timeStatus = 0;
            // Both statuses restart at zero for each row.
            int storageStatus = 0;

            String name = (String) table.getValueAt(i, 0);

            // Row names must resolve to a Subbasin2 using a ModifiedClarkTransform, which getRows
            // ensures when the table is built; otherwise the casts throw.
            ModifiedClarkTransform elem = (ModifiedClarkTransform) ((Subbasin2) basin
                    .getElement(name)).getTransform();
            timeStatus = elem.setTimeOfConcentration((String) table.getValueAt(
                    i, 1));
            storageStatus = elem.setStorageCoefficient((String) table.getValueAt(i, 2));
            // Any nonzero sum marks the save invalid, e.g. statuses 0 and 1 give 1; writing
            // continues for later rows.
            if ((timeStatus + storageStatus != 0)) {
                valid = false;
            }
        }
        // Cleared before refreshTable so later selection events are handled again.
        suspended = false;

        if (refresh) {
            refreshTable();
        }

        return valid;
    }

    @Override
    protected void onRowSelected(String name) {
        // Selection events raised while save is writing are skipped.
        if (suspended) {
            return;
        }
        SwingUtilities.invokeLater(new RowValueUpdater(this,
                name));
    }

    /**
     * The three headers, subbasin, time of concentration and storage coefficient, match the column
     * indexes used in save and getRows; unitSystem is not consulted.
     */
    Object[] getColNames(int unitSystem) {
        return new String[]{
                Messages
                        .getMessage("Global_ModClark_Subbasin"),
                Messages
                        .getMessage("Global_ModClark_TC"),
                Messages
                        .getMessage("Global_ModClark_StorageK")};
    }

    @Override
    protected Object[][] getRows() {
        // filtered limits the list to the constructor's elements; both branches keep only Modified
        // Clark subbasins.
        List list = filtered ?
                basin.getSubbasinsByTransform(elements,
                        TransformMethod.modifiedClark)
                : basin.getSubbasinsByTransform(TransformMethod.modifiedClark);

        // With no matching subbasins, null is returned instead of an empty array.
        if ((list == null) || (list.size() < 1)) {
            return null;
        }

        int num = list.size(); // subbasin count

        if (num < 1) {
            return null;
        }
        // Sorting with ElementComparator fixes the row order shown to the user.
        Collections.sort(list, new ElementComparator());

        Object[][] rows = new Object[num][3];

        for (int i = 0; i < num; i++) {
            Subbasin2 element = (Subbasin2) list.get(i);
            rows[i][0] = element.getName();

            ModifiedClarkTransform clark = (ModifiedClarkTransform) element
                    .getTransform();
            // Unset parameters appear as empty cells rather than their toString text.
            if (clark.getTimeOfConcentration().isSet()) {
                rows[i][1] = clark.getTimeOfConcentration().toString();
            } else {
                rows[i][1] = new String();
            }
            if (clark.getStorageCoefficient().isSet()) {
                rows[i][2] = clark.getStorageCoefficient().toString();
            } else {
                rows[i][2] = new String();
            }
        }
        return rows;
    }

    /**
     * The headers carry no units, so unit system changes are ignored.
     */
    @Override
    protected void onSelect(int unitSystem) {
    }

}
