/*
 * Maps the properties command panel's event IDs to the dialog's okayButton and cancelButton
 * handlers.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class PhotoPropertiesButtonListener implements ButtonCmdPanelListener {
  final PhotoPropertiesDialog dialog;

  PhotoPropertiesButtonListener(PhotoPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent e) {
    // Any ID other than 8 or 4 is ignored.
    switch (e.getID()) {
    case 8: // OK button
      dialog.okayButton();
      break;
    case 4: // cancel button
      dialog.cancelButton();
      break;
    }
  }
}
