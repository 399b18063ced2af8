/*
 * Each time the dialog gains focus it is raised, except when the OS type is 2, and focus then
 * passes to its rows field.
 */
package rma.awt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import rma.util.RMAIO;

final class InsertDlgFocusListener extends FocusAdapter
{
  final InsertDlg dialog;
  
  InsertDlgFocusListener(InsertDlg dlg)
  {
    dialog = dlg;
  }
  
  public void focusGained(FocusEvent evt)
  {
	if(RMAIO.getOSType() != 2)
	  dialog.toFront();
      
	dialog.rowsField.requestFocus();
  }


}
