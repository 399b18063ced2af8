/*
 * Handles the extension dialog's command panel: OK calls OKpressed, and cancel records the
 * cancellation and hides the dialog.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class TimeWindowExtensionButtonListener implements ButtonCmdPanelListener {
  final TimeWindowExtensionDialog dialog;

  TimeWindowExtensionButtonListener(TimeWindowExtensionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt)
  {
    // 8 is the OK button, 4 the cancel button
    if (evt.getID() == 8)
    {
      dialog.OKpressed();
    } else if (evt.getID() == 4)
    {
      // The flag is set before hiding, so it is already true by the time the dialog disappears.
      dialog._canceled = true;
      dialog.setVisible(false);
    }
  }
}
