/*
 * Reloads one table row from a sediment reach's constant channel loss: column 1 from the flow rate
 * and column 2 from the fraction. The task looks the element up by the stored name and finds the
 * first row whose column 0 matches under the ModelSettings comparator. It sets both the original
 * and current values of the two cells, then refreshes the table and stops.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.SedimentReach;
import hms.model.basin.channelloss.ConstantChannelLoss;
import hms.model.data.ModelSettings;

final class UpdateRowTask implements Runnable {

	final TableDialogBase dialog;

    UpdateRowTask(TableDialogBase tableDialogBase, String s) {
        dialog = tableDialogBase;
        subbasinName = s;
    }

    @Override
    public void run() {
        // The dialog may have been closed by the time this queued task runs. In that case
        // nothing is touched.
        if (dialog.closed) {
            return;
        }
        // The named element must be a SedimentReach, and its channel loss below a
        // ConstantChannelLoss, or the casts throw. A missing element leaves the table untouched.
        SedimentReach reach = (SedimentReach) dialog.basin.getElement(subbasinName);
        if (reach != null) {
            EditableTableModel2 model = (EditableTableModel2) dialog.table.getModel();
            int rowCount = model.getRowCount();
            for (int j = 0; j < rowCount; j++) {
                String s = (String) model.getValueAt(j, 0);
                if (ModelSettings.getComparator().compare(s, subbasinName) != 0) {
                    continue;
                }
                ConstantChannelLoss routeModel = (ConstantChannelLoss) reach.getChannelLossModel();
                if (routeModel.getFlowRate().isValid()) {
                    model.setOriginalValueAt(routeModel.getFlowRate().toString(), j, 1);
                    model.setValueAt(routeModel.getFlowRate().toString(), j, 1);
                } else {
                    model.setOriginalValueAt(new String(), j, 1);
                    model.setValueAt(new String(), j, 1);
                }
                // The cell is empty here only when the flow rate was invalid. The shown value, not
                // the original, then takes the flow rate's own text.
                if (((String) model.getValueAt(j, 1)).length() < 1) {
                    model.setValueAt(routeModel.getFlowRate().toString(), j, 1);
                }
                if (routeModel.getFraction().isValid()) {
                    model.setOriginalValueAt(routeModel.getFraction().toString(), j, 2);
                    model.setValueAt(routeModel.getFraction().toString(), j, 2);
                } else {
                    model.setOriginalValueAt(new String(), j, 2);
                    model.setValueAt(new String(), j, 2);
                }
                // Same fallback as column 1, applied to the fraction.
                if (((String) model.getValueAt(j, 2)).length() < 1) {
                    model.setValueAt(routeModel.getFraction().toString(), j, 2);
                }
                dialog.table.refresh();
                // Only the first matching row is updated. When no row matches, the table is not
                // refreshed.
                return;
            }

        }
    }

    /**
     * Name of the element to reload, compared against column 0 of each row.
     */
    private final String subbasinName;
}
