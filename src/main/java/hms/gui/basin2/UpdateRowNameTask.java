package hms.gui.basin2;

import hms.Messages;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.UnitHydrographTransform;
import hms.model.data.ModelSettings;
import hms.gui.table.EditableTableModel2;

/**
 * Refreshes the table-name cell of one subbasin's row from its unit hydrograph transform; does
 * nothing once closed or for an unknown key.
 */
final class UpdateRowNameTask implements Runnable {

    final UnitHydrographDialog dialog;
	private final String key;

    UpdateRowNameTask(UnitHydrographDialog unithydrographdialog, String s) {
        super();
		this.dialog = unithydrographdialog;
        key = s;
    }

    @Override
    public void run() {
        if(dialog.closed) {
            return;
        }
        Subbasin2 subbasin = (Subbasin2)dialog.basin.getElement(key);
        if(subbasin != null) {
            EditableTableModel2 editabletablemodel = (EditableTableModel2)dialog.table.getModel();
            int i = editabletablemodel.getRowCount();
            for(int j = 0; j < i; j++) {
                String s = (String)editabletablemodel.getValueAt(j, 0);

                // Only the first row named exactly by the key is updated, matched with the model's
                // name comparator.
                if(ModelSettings.getNameComparator().compare(s, key) != 0) {
                    continue;
                }
                // The cast assumes the subbasin's transform is a unit hydrograph transform.
                UnitHydrographTransform unithydrographtransform = (UnitHydrographTransform)subbasin.getTransform();
                // A null or empty table name shows the placeholder text, the same first entry the
                // combo editor offers.
                if(unithydrographtransform.getName() != null && unithydrographtransform.getName().length() > 0) {
                    editabletablemodel.setOriginalValueAt(unithydrographtransform.getName(), j, 1);
                    editabletablemodel.setValueAt(unithydrographtransform.getName(), j, 1);
                } else {
                    editabletablemodel.setOriginalValueAt(Messages.getMessage("Global_UserUH_TableNoName"), j, 1);
                    editabletablemodel.setValueAt(Messages.getMessage("Global_UserUH_TableNoName"), j, 1);
                }
                if(((String)editabletablemodel.getValueAt(j, 1)).length() < 1) {
                    editabletablemodel.setValueAt(unithydrographtransform.getName(), j, 1);
                }
                dialog.table.refresh();
                return;
            }

        }
    }
}
