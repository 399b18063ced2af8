/*
 * Passes the current selected state of the dialog's option check box to optionCheckBoxChanged
 * whenever the check box fires an action.
 */
package hec.data.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxActionListener implements ActionListener {
        final VerifyDataDlg dialog;

        CheckBoxActionListener(VerifyDataDlg dialog) {
         this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.optionCheckBoxChanged(dialog.optionCheckBox.isSelected());
        }// actionPerformed

    }
