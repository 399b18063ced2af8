package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that asks a PhotoViewerJFrame to resize
 */
final class PhotoViewerResizeListener implements ActionListener
{
  final PhotoViewerJFrame frame;
  PhotoViewerResizeListener(PhotoViewerJFrame frame)
  {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent evt)
  {
    // The event is not inspected; every action makes the same resize(5) call.
    frame.resize(5);
  }
}
