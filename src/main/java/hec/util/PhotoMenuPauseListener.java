/*
 * While the frame's menu is open, playback is paused. On close or cancel, the frame's own _paused
 * setting is restored.
 */
package hec.util;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class PhotoMenuPauseListener implements MenuListener {
  final PhotoViewerJFrame frame;

  PhotoMenuPauseListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  public void menuSelected(MenuEvent e)
  {
    frame.photoViewer.setPaused(true);
  }

  public void menuDeselected(MenuEvent e)
  {
    frame.photoViewer.setPaused(frame._paused);
  }

  public void menuCanceled(MenuEvent e)
  {
    frame.photoViewer.setPaused(frame._paused);
  }
}
