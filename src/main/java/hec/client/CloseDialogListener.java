/*
 * Hides the manager info dialog and then disposes it, freeing its window resources and discarding
 * whatever the form currently holds.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close the Dialog without saving.
 */
final class CloseDialogListener implements ActionListener {
    final ManagerInfoDialog dialog;

    CloseDialogListener(
        ManagerInfoDialog managerinfodialog) {
        dialog = managerinfodialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
