/*
 * Flips the frame's _paused flag through setPaused each time the control fires.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhotoPauseToggleListener implements ActionListener {
  final PhotoViewerJFrame frame;

  PhotoPauseToggleListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae)
  {
    boolean tpause = !frame._paused;
    frame.setPaused(tpause);
  }
}
