package hec.data.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Moves the focus to the next row
* Moves the selection to the next row
* 
* 
*/
final class DownArrowListener implements ActionListener {

    final VerifyDataDlg dialog;

    DownArrowListener(VerifyDataDlg dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Unlike the up arrow, the event is passed through to the dialog.
        dialog.downArrowKey(e);
    }// actionPerformed

}
