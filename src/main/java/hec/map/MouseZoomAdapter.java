/*
 * A rubber-band zoom tool. A left press starts a box, each drag erases the previous XOR outline
 * and draws the new one, and the release zooms the panel into the box, or only erases the outline
 * if the box is too small. A right-button release with no box in progress calls zoomByFactor(2.0).
 * A left double click recentres the map on the clicked world point and calls zoomByFactor(0.5).
 * The point and rectangle fields are shared by the handlers across one press-drag-release
 * sequence.
 */
package hec.map;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import rma.awt.RmaImage;

public class MouseZoomAdapter extends MapMouseAdapter {

  boolean zooming = false;
  boolean buttonPressed = false;
  /**
   * Allocated once in the constructor and reused for every event.
   */
  LocalPt pressPoint;
  LocalPt dragPoint;
  LocalRect zoomRect;
  LocalRect lastZoomRect;
  WorldPt worldPoint;
  Cursor zoomCursor;

  MouseZoomAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
    super(mapPanel, mapCanvas);

    pressPoint = new LocalPt();
    dragPoint = new LocalPt();
    zoomRect = new LocalRect();
    lastZoomRect = new LocalRect();
    worldPoint = new WorldPt();
    // If the image fails to load, zoomCursor stays null and getCursor returns the base class
    // cursor.
    Image zoomImage = RmaImage.loadURLImage(mapCanvas, "Images/ZoomCursor.gif");
    if (zoomImage != null) {
      // The hot spot lies 5 pixels right and down from the image's top-left corner and marks the
      // pointer position.
      int hotx = 5;
      int hoty = 5;
      zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomImage,
        new Point(hotx, hoty), "ZoomCursor");
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (zooming) {
      Graphics g;

      dragPoint.init(e.getX(), e.getY());
      zoomRect.init(pressPoint, dragPoint);
      zooming = false;
      // A box narrower than 3 pixels in either direction is treated as a plain click, so no zoom
      // happens.
      if (zoomRect.width() < 3 || zoomRect.height() < 3) {
        // too small, never mind
        g = _mapCanvas.getGraphics();
        // XORMode color is dependent on background color
        g.setXORMode(new Color(0xffffff)); // Undraw the previous box
        // Drawing the same rectangle again in XOR mode restores the original pixels, which removes
        // the outline left by the last drag.
        g.drawRect(lastZoomRect.l, lastZoomRect.t, lastZoomRect.width(),
          lastZoomRect.height());
        g.setPaintMode();
        g.dispose();
      }
      else {
        if (_mapPanel != null) {
            _mapPanel.zoomIn(zoomRect);
        }
      }
    }
    else if (pressedButton3(e)) {
      // This branch runs only when no box is in progress; a right press also clears zooming, so
      // pressing the right button during a box cancels it.
      zooming = false;
      if (_mapPanel != null) {
          _mapPanel.zoomByFactor (2.0);
      }
    }
    buttonPressed = false;
  }

  public void mousePressed(MouseEvent e) {
    if (pressedButton1(e)) {
      pressPoint.init(e.getX(), e.getY());
      // Resetting lastZoomRect to the press point gives the first drag a previous box to erase
      // without reusing a box from an earlier zoom.
      lastZoomRect.initToPoint(pressPoint);
      buttonPressed = true;
      zooming = true;
    }
    else if (pressedButton3(e)) {
      zooming = false;
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (_mapCanvas != null && zooming) {
      Graphics g = _mapCanvas.getGraphics();
      // XORMode color is dependent on background color
      g.setXORMode(new Color(0xffffff)); // Undraw the previous box
      dragPoint.init(e.getX(), e.getY());
      zoomRect.init(pressPoint, dragPoint);
      // The old outline is XORed away before the new one is drawn, and lastZoomRect is updated
      // last so the next drag or the release can erase the current outline.
      g.drawRect(lastZoomRect.l, lastZoomRect.t, lastZoomRect.width(),
        lastZoomRect.height());
      g.drawRect(zoomRect.l, zoomRect.t, zoomRect.width(), zoomRect.height());
      g.setPaintMode(); // Set back to normal drawing mode
      g.dispose();
      lastZoomRect.init(zoomRect);
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
      zooming = false;
      if (_mapPanel != null) {
        Point mousePosition = e.getPoint();
        // The click point becomes the new origin before the zoom is applied.
        WorldPt clickPoint = getWorldPt(mousePosition);
        MapScale sc = _mapPanel.scale();
        sc.setOrigin(clickPoint);
        _mapPanel.zoomByFactor(.5);
      }
    }
  }

  public Cursor getCursor() {
    if (zoomCursor == null) {
      return super.getCursor();
    }
    return zoomCursor;
  }

  public static ButtonGifStrings buildDefaultButtonGifStrings() {
    ButtonGifStrings defaultstrings = new ButtonGifStrings();

    ButtonGifStrings gifStrings = new ButtonGifStrings();
    gifStrings.up = "Images/ZoomUp.gif";
    gifStrings.down = "Images/ZoomDown.gif";
    gifStrings.over = "Images/ZoomUp.gif";
    gifStrings.on = "Images/ZoomDown.gif";
    gifStrings.toolTipText = "Zoom Tool";
    gifStrings.borderPainted = true;
    gifStrings.adapter = MouseZoomAdapter.class.getName();
    return gifStrings;

  }
}
