/*
 * Pans the map by dragging. A press records the start pixel; each drag converts the previous and
 * current pixels to world coordinates, shifts the scale origin by their difference and repaints;
 * the release redraws the whole map. The handlers are synchronized and call notify after each
 * event. The dragging flag both gates the release repaint and picks the cursor.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class MousePanAdapter extends MapMouseAdapter {
  /**
   * Neither cursor is assigned in this class; while either is null, getCursor falls back to the
   * base class cursor.
   */
  static Cursor defaultCursor;
  static Cursor dragCursor;

  boolean dragging;
  /**
   * These point objects are reused, so drag events allocate nothing.
   */
  LocalPt dragPoint = new LocalPt();
  LocalPt lastPoint = new LocalPt();
  WorldPt dragWorldPoint = new WorldPt();
  WorldPt lastWorldPoint = new WorldPt();
  WorldPt newOrigin = new WorldPt();

  public static ButtonGifStrings buildDefaultButtonGifStrings() {
    ButtonGifStrings gifStrings = new ButtonGifStrings();
    gifStrings.up = "Images/Pan.gif";
    gifStrings.down = "Images/Pan.gif";
    gifStrings.over = "Images/Pan.gif";
    gifStrings.on = "Images/Pan.gif";
    gifStrings.borderPainted = true;
    gifStrings.adapter = MousePanAdapter.class.getName();
    gifStrings.toolTipText = "Pan Tool";
    return gifStrings;
  }

  public synchronized void mouseReleased(MouseEvent e) {
    // Only a release that ends a press seen by this adapter triggers the full repaint.
    if (_mapCanvas != null && _mapPanel != null && dragging) {
      dragging = false;
      _mapCanvas.setCursor (getCursor());
      _mapPanel.resetScrollbars();
      _mapPanel.paintMap
        (); // Paint the whole map
    }
    notify();
  }

  public synchronized void mousePressed(MouseEvent e) {
    if (_mapCanvas != null && _mapPanel != null) {
      dragging = true;
      _mapCanvas.setCursor (getCursor());
      MapScale scale = _mapPanel.scale();
      lastPoint.x = e.getX();
      lastPoint.y = e.getY();
    }
    notify();
  }

  public synchronized void mouseDragged(MouseEvent e) {
    if (_mapCanvas != null && _mapPanel != null) {
      dragPoint.x = e.getX();
      dragPoint.y = e.getY();

      // If the drag point is off the canvas, ignore it.
      if (!_mapCanvas.contains(dragPoint.x, dragPoint.y)) {
        return;
      }

      MapScale scale = _mapPanel.scale();
      WorldPt oldOrigin = scale.getOrigin();

      scale.lp2wp(dragPoint, dragWorldPoint);
      scale.lp2wp(lastPoint, lastWorldPoint);

      // The origin moves opposite to the mouse so the map content follows the pointer; dragging 10
      // world units east from origin e=100 gives a new origin of e=90.
      newOrigin.e = oldOrigin.e - (dragWorldPoint.e - lastWorldPoint.e);
      newOrigin.n = oldOrigin.n - (dragWorldPoint.n - lastWorldPoint.n);

      scale.setOrigin(newOrigin, false);

      // Update the scroll bars
      _mapPanel.resetScrollbars();

      // Only paintImage runs while dragging; the full paintMap waits for mouseReleased.
      _mapPanel.paintImage();

      // The current pixel becomes the reference for the next event, so each step pans only by the
      // increment since the last drag.
      lastPoint.x = dragPoint.x;
      lastPoint.y = dragPoint.y;
    }
    notify();
  }

  public Cursor getCursor() {
    if ((dragCursor != null) && (defaultCursor != null)) {

      if (dragging) {
        return dragCursor;
      }
      else {
        return defaultCursor;
      }
    }
    else {
      return super.getCursor();
    }
  }
}
