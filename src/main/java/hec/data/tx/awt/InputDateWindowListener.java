/*
 * Passes a window closing event to the date dialog's closeDialog, but only when the dialog itself
 * is closing.
 */
package hec.data.tx.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputDateWindowListener extends WindowAdapter
  {
    final InputDateDialog dialog;

    InputDateWindowListener(InputDateDialog dialog)
    {
      this.dialog = dialog;
    }


    public void windowClosing(WindowEvent event)
    {
      if ( event.getSource() == dialog)
        dialog.closeDialog(event);
    }

  }
