/*
 * Walks the selected manager table rows. For each row whose column 7 reads "true"
 * (case-insensitive), it asks the dialog to disable the ManagerProxy in column 0.
 */
package hec.client;

import hec.model.ManagerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disable any selected Managers that are enabled.
 */
final class DisableSelectedRowsListener implements ActionListener {
    final ManagerInfoDialog dialog;

    DisableSelectedRowsListener(
        ManagerInfoDialog managerinfodialog) {
        dialog = managerinfodialog;
    }

    public void actionPerformed(ActionEvent e) {
        // if the disable button is pressed, disable the selected manager proxies
        int[] selectedRows = dialog.table.getSelectedRows();

        if ((selectedRows == null) || (selectedRows.length == 0)) {
            return;
        }

        for (int i = 0; i < selectedRows.length; i++) {
            String enabled = dialog.table.getValueAt(selectedRows[i], 7).toString();

            if ("true".equalsIgnoreCase(enabled)) {
                ManagerProxy proxy = (ManagerProxy)dialog.table.getValueAt(selectedRows[i], 0);

                // The cell becomes "false" only when disableManager reports success. A manager
                // that could not be disabled still shows as enabled.
                if (dialog.disableManager(proxy)) {
                    dialog.table.setValueAt("false", selectedRows[i], 7);
                }
            }
        }
    }
}
