package hec.data.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Moves the focus to the next row
* Moves the selection to the next row
*
*/
final class AltDownArrowListener implements ActionListener {

    final VerifyDataDlg dialog;

    AltDownArrowListener(VerifyDataDlg dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // All handling is delegated to the dialog; this listener keeps no state.
        dialog.altDownArrowKey();
    }// actionPerformed

}
