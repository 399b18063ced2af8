/*
 * Calls resize on the photo frame with argument 1 for each action event.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhotoResizeOneListener implements ActionListener {
  final PhotoViewerJFrame frame;

  PhotoResizeOneListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae)
  {
    frame.resize(1);
  }
}
