/*
 * One listener serves both buttons of the date dialog, choosing the action by which button fired.
 */
package hec.data.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputDateActionListener implements ActionListener {
    final InputDateDialog dialog;

    InputDateActionListener(InputDateDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();
      // Sources are matched by identity; an event from any other component does nothing.
      if ( source == dialog.okButton )
        dialog.okButtonAction(e);
      else if ( source == dialog.cancelButton )
        dialog.cancelButtonAction(e);
    }
  }
