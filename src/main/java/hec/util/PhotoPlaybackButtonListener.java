/*
 * Maps the playback command panel's event IDs to the dialog: 8 views the image and 4 pauses.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class PhotoPlaybackButtonListener implements ButtonCmdPanelListener {
  final PhotoPropertiesDialog dialog;

  PhotoPlaybackButtonListener(PhotoPropertiesDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent e) {
    // Any ID other than 8 or 4 is ignored.
    switch (e.getID()) {
    case 8: // OK button
      dialog.viewImage();
      break;
    case 4: // cancel button
      dialog.pause();
      break;
    }
  }
}
