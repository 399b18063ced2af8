/*
 * When focus is lost, puts the dialog's stored default button back on its root pane. A null
 * default button leaves the root pane unchanged, and gaining focus does nothing.
 */
package rma.awt;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class RMAJDialogFocusListener
    implements FocusListener
{

  final RMAJDialog dialog;

  RMAJDialogFocusListener(RMAJDialog dialog)
  {
    this.dialog = dialog;
  }


  public void focusGained(FocusEvent e)
  {
  }


  public void focusLost(FocusEvent e)
  {
    if(dialog.defaultButton != null)
    {
      dialog.getRootPane().setDefaultButton(dialog.defaultButton);
    }
  }
}
