/*
 * Calls resize on the photo frame with argument 0 for each action event.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhotoResizeZeroListener implements ActionListener {
  final PhotoViewerJFrame frame;

  PhotoResizeZeroListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae)
  {
    frame.resize(0);
  }
}
