/*
 * Calls recordImage on the photo frame for each action event from its control.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhotoRecordListener implements ActionListener {
  final PhotoViewerJFrame frame;

  PhotoRecordListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae)
  {
    frame.recordImage();
  }
}
