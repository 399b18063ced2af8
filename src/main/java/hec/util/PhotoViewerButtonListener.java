/*
 * Maps the viewer frame's command panel IDs to actions: 8 advances to the next image and 4
 * finishes.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class PhotoViewerButtonListener implements ButtonCmdPanelListener {
  final PhotoViewerJFrame frame;

  PhotoViewerButtonListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void buttonCmdActionPerformed(ActionEvent evt) {
    // Any ID other than 8 or 4 is ignored.
    switch (evt.getID()) {
    case 8: // OK button
      frame.nextImage();
      break;
    case 4: // cancel button
      frame.done();
      break;
    }
  }
}
