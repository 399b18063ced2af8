/*
 * Writes one subbasin's unit hydrograph table name into column 1 of the UnitHydrographDialog's
 * table, as both the original and the current value. Rows are scanned in order, and only the first
 * whose column-0 name matches key under ModelSettings' name comparator is changed.
 */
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

    UpdateRowNameTask(UnitHydrographDialog dialog, String key) {
        super();
		this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void run() {
        if(dialog.closed) {
            return;
        }
        Subbasin2 subbasin = (Subbasin2)dialog.basin.getElement(key);
        if(subbasin != null) {
            EditableTableModel2 tableModel = (EditableTableModel2)dialog.table.getModel();
            int i = tableModel.getRowCount();
            for(int j = 0; j < i; j++) {
                String rowName = (String)tableModel.getValueAt(j, 0);

                if(ModelSettings.getNameComparator().compare(rowName, key) != 0) {
                    continue;
                }
                // The cast requires the subbasin's transform to be a UnitHydrographTransform.
                UnitHydrographTransform transform = (UnitHydrographTransform)subbasin.getTransform();
                // A null or empty name falls back to the no-name message that
                // BuildPairedTypeTableTask lists first in the combo box.
                if(transform.getName() != null && transform.getName().length() > 0) {
                    tableModel.setOriginalValueAt(transform.getName(), j, 1);
                    tableModel.setValueAt(transform.getName(), j, 1);
                } else {
                    tableModel.setOriginalValueAt(Messages.getMessage("Global_UserUH_TableNoName"), j, 1);
                    tableModel.setValueAt(Messages.getMessage("Global_UserUH_TableNoName"), j, 1);
                }
                // In the named branch the cell always has a length above zero, so this rewrite can
                // only apply when the no-name message is empty.
                if(((String)tableModel.getValueAt(j, 1)).length() < 1) {
                    tableModel.setValueAt(transform.getName(), j, 1);
                }
                dialog.table.refresh();
                return;
            }

        }
    }
}
