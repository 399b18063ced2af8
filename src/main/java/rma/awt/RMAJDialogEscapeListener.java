/*
 * Forwards each action event to the dialog's escape-key handler.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RMAJDialogEscapeListener
  implements ActionListener
{

  final RMAJDialog dialog;

  RMAJDialogEscapeListener(RMAJDialog dialog)
  {
    this.dialog = dialog;
  }


  public void actionPerformed(ActionEvent e)
  {
    dialog.escapeKeyPressed();
  }
}
