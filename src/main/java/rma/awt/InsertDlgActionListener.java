/*
 * Cancels the dialog on any action event it receives, whatever its source or command.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertDlgActionListener implements ActionListener
{
  final InsertDlg dialog;
  
  InsertDlgActionListener(InsertDlg dlg)
  {
    dialog = dlg;
  }
  
  public void actionPerformed(ActionEvent evt)
  {	  
    dialog.cancel();
  }


}
