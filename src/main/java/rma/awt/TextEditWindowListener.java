/*
 * Passes window-closing events to the text editor dialog's closing handler, but only when that
 * dialog is the source.
 */
package rma.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextEditWindowListener
  extends WindowAdapter
{
  final TextEditDlg dialog;

  TextEditWindowListener(TextEditDlg dialog)
  {
    this.dialog = dialog;
  }


  public void windowClosing(WindowEvent e)
  {
    if(e.getSource() == dialog)
    {
      dialog.handleWindowClosing(e);
    }
  }


}
