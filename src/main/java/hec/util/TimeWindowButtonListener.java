/*
 * Maps command panel IDs to TimeWindowDialog handlers: 8 to OK, 4 to cancel and 2 to apply.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class TimeWindowButtonListener implements ButtonCmdPanelListener {
  final TimeWindowDialog dialog;

  TimeWindowButtonListener(TimeWindowDialog dialog) {
    this.dialog = dialog;
  }

  public void buttonCmdActionPerformed(ActionEvent evt) {
    // Any other ID is ignored.
    switch (evt.getID()) {
    case 8: // OK button
      dialog.jButtonOk_actionPerformed();
      break;
    case 4: // cancel button
      dialog.jButtonCancel_actionPerformed();
      break;
    case 2: // apply button
      dialog.apply_action();
      break;
    }
  }
}
