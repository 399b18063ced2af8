/*
 * Forwards each action event to the dialog's enter-key handler.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RMAJDialogEnterListener
  implements ActionListener
{

  final RMAJDialog dialog;

  RMAJDialogEnterListener(RMAJDialog dialog)
  {
    this.dialog = dialog;
  }


  public void actionPerformed(ActionEvent e)
  {
    dialog.enterKeyPressed();
  }
}
