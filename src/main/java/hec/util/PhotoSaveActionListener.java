/*
 * Saves the current image with playback paused, then restores the pause state the frame had
 * before.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhotoSaveActionListener implements ActionListener {
  final PhotoViewerJFrame frame;

  PhotoSaveActionListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae)
  {
    frame.photoViewer.setPaused(true);
    frame.saveImage();
    // Restores the frame's _paused value rather than simply unpausing, so an already paused viewer
    // stays paused.
    frame.photoViewer.setPaused(frame._paused);
  }
}
