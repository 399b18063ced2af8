/*
 * Rescales the photo in a PhotoViewerJFrame to its client area whenever the frame is resized. The
 * client area is the frame size minus its insets and, when present, the menu bar height. The last
 * size is cached in the frame's width and height fields so the image is rescaled only when that
 * area really changes.
 */
package hec.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PhotoFrameResizeAdapter extends ComponentAdapter
{
  final PhotoViewerJFrame frame;

  PhotoFrameResizeAdapter(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  @Override
  public void componentResized(ComponentEvent e)
  {
    // Skips resizes that happen before the viewer exists or while the frame is hidden.
    if (this.frame.photoViewer != null)
    {
      if (this.frame.isVisible())
      {
        Dimension size = this.frame.getSize();
        Insets ins = this.frame.getInsets();
        // Example: an 800x600 frame with insets of top 30, bottom 8, left 8 and right 8 and a
        // 20-pixel menu bar gives h = 600 - 38 - 20 = 542 and w = 800 - 16 = 784.
        int h = size.height - (ins.top + ins.bottom);
        if (this.frame.mb != null)
        {
          h -= this.frame.mb.getHeight();
        }
        int w = size.width - (ins.right + ins.left);

        if (h != this.frame.height || w != frame.width)
        {
          frame.height = h;
          frame.width = w;
          frame.photoViewer.resizeImage(frame.width, frame.height);
        }
        // The command panel is repainted on every visible resize, even when the image size is
        // unchanged.
        if (this.frame.cmdPanel != null)
        {
          this.frame.cmdPanel.repaint();
        }
      }
    }
  }
}
