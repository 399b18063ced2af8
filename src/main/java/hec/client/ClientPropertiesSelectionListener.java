package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * disable the edit button if something other than a user property is selected.
 */
final class ClientPropertiesSelectionListener
    implements ListSelectionListener {
    final ClientPropertiesJDialog dialog;
    ClientPropertiesSelectionListener(
        ClientPropertiesJDialog clientpropertiesjdialog) {
        dialog = clientpropertiesjdialog;
    }
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            // Only handle the final event of a selection change.
            return;
        }
        // Edit and Delete stay disabled with no selection or when a system property is selected;
        // only other names enable both.
        boolean userProperty = false;
        if (dialog.systemPropertiesList.getSelectedIndex() > -1) {
            userProperty =
                !dialog.isSystemPropertyName((String)dialog.systemPropertiesList
                                                .getSelectedValue());
        }
        dialog.editButton.setEnabled(userProperty);
        dialog.deleteButton.setEnabled(userProperty);
    }
}
