package hec.data.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Moves the focus to the previous row
* Moves the selection to the previous row
*
*/
final class UpArrowListener implements ActionListener {

    final VerifyDataDlg dialog;

    UpArrowListener(VerifyDataDlg dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // All handling is delegated to the dialog; the event itself is not passed on.
        dialog.upArrowKey();
        return;
    }// actionPerformed

}
