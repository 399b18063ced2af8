/*
 * Commits any cell edit still open in the dialog's data table when the table regains focus, then
 * repaints the plot so it shows the committed value.
 */
package hec.data.tx.awt;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class TableFocusListener implements FocusListener {
        final VerifyDataDlg dialog;

        TableFocusListener(VerifyDataDlg dialog) {
         this.dialog = dialog;
        }

        public void focusLost(FocusEvent e) {
        }

        public void focusGained(FocusEvent e) {
            if (dialog.dataTable.isEditing()) {
                dialog.dataTable.commitEdit(true);
                dialog.plotPanel.repaint();
            }
        }
    }
