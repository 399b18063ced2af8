/*
 * Treats closing the viewer window like pressing its cancel button, through done.
 */
package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PhotoWindowCloseAdapter extends WindowAdapter {
  final PhotoViewerJFrame frame;

  PhotoWindowCloseAdapter(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  @Override
  public void windowClosing(WindowEvent evt) {
    frame.done();
  }
}
