/*
 * Forwards a close request to the dialog, and once the window opens, queues a request that moves
 * keyboard focus to its data table.
 */
package hec.data.tx.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class DialogWindowListener
    extends WindowAdapter {
  final VerifyDataDlg dialog;

  DialogWindowListener(VerifyDataDlg dialog)
  {
    this.dialog = dialog;
  }

    public void windowClosing(WindowEvent event)
    {
        // Events from any other window are ignored, so only this dialog's own close runs
        // closeDialog.
        if (event.getSource() == dialog) {
            dialog.closeDialog(event);
          }
    }// windowClosing

    public void windowOpened(WindowEvent event)
    {
      // put the request for focus in the message queue.
      SwingUtilities.invokeLater(new FocusRequestRunnable(this));
    }//
}
