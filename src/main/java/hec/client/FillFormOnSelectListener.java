package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fill the form for the item selected in the combo box.
 */
final class FillFormOnSelectListener implements ActionListener {
    final ManagerInfoDialog dialog;

    FillFormOnSelectListener(
        ManagerInfoDialog managerinfodialog) {
        dialog = managerinfodialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Combo items must be Strings; with no selection, null is passed to fillForm.
        String name = (String)dialog.nameComboBox.getSelectedItem();

        dialog.fillForm(name);
    }
}
