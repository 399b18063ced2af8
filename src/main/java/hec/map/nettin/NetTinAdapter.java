/*
 * Handles button-1 mouse gestures on the map canvas for elevation glyphs. A press records the
 * start point; a release without a drag labels the elevation under the cursor, taken from the
 * first shown NetTinGlyph that has one. Drags of more than 2 pixels draw XOR line segments and
 * collect the points into strokeRegion. Releasing after a drag closes that outline and asks each
 * shown NetTinGlyph to draw elevation stats for the region.
 */
package hec.map.nettin;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.List;

import rma.util.RMAIO;

/**
 * <p>Description: Mouse Handler</p>
 */

public class NetTinAdapter extends MapMouseAdapter {
  boolean armed = false;
  boolean moved = false;
  LocalPt pressPoint = new LocalPt();
  LocalPt dragPoint = new LocalPt();
  LocalRect dragBounds = new LocalRect();
  LocalRect clipBounds = new LocalRect();
  boolean dragging = false;
  LocalRegion strokeRegion = new LocalRegion();

  NetTinGlyph netTinGlyph = null;

  public NetTinAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
    super(mapPanel, mapCanvas);
    // Get the NetTinGlyph
    List glyphs = _mapPanel.glyphList();
    // Keeps the first NetTinGlyph in the panel's glyph list; netTinGlyph stays null if the list
    // has none.
    for (int j = 0; j < glyphs.size(); j++) {
      MapGlyph glyph = (MapGlyph)glyphs.get(j);
      if (glyph != null && glyph instanceof NetTinGlyph) {
        netTinGlyph = (NetTinGlyph)glyph;
        break;
      }
    }
  }

  /** Processes a mouse released event
   *  @param e    The MouseEvent
   **/
  @Override
  public void mouseReleased(MouseEvent e) {
    // A plain click with no drag in progress.
    if (pressedButton1(e) && !dragging) {
      for (int j = 0; j < _mapPanel.glyphList().size(); j++) {
        MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(j);
        if (glyph != null && glyph instanceof NetTinGlyph && glyph.isShown()) {
          float elevation = ((NetTinGlyph)glyph).getElevationAt(e.getX(), e.getY());
          // NEGATIVE_INFINITY means this glyph has no elevation at the point, so the search moves
          // on to the next glyph.
          if (elevation != Float.NEGATIVE_INFINITY) {
            String Z = RMAIO.toString(elevation);
            int period = Z.indexOf(".");
            // Shortens long decimals, for example "123.456" has its period at 3 and length 7 > 6,
            // giving "123.4"; "12.34" is left as is.
            if (period >= 0 && Z.length() > period + 3) Z = Z.substring(0, period + 2);
            Graphics g = _mapCanvas.getGraphics();
            g.setColor(Color.black);
            g.setPaintMode();
            g.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 14));
            g.drawString(Z, e.getX(), e.getY());
            g.setPaintMode();
            g.dispose();
            // Stops after the first glyph that gives a value, so only one label is drawn.
            return;
          }
        }
      }
    }
    else if (pressedButton1(e) && dragging) {
      Graphics g = _mapCanvas.getGraphics();
      g.setColor(Color.black);
      g.setXORMode(Color.white);
      // Draws the closing segment from the last drag point back to the press point, completing the
      // outline.
      g.drawLine(dragPoint.x, dragPoint.y, pressPoint.x, pressPoint.y);
      for (int j = 0; j < _mapPanel.glyphList().size(); j++) {
        MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(j);
        if (glyph != null && glyph instanceof NetTinGlyph && glyph.isShown()) {
          ((NetTinGlyph)glyph).drawElevationStats(g, strokeRegion);
        }
      }
      g.setPaintMode();
      g.dispose();
      // Cleared so the next release without a drag is treated as a click.
      dragging = false;
    }
  }

  /** Processes a mouse pressed event
   *  @param e    The MouseEvent
   **/
  @Override
  public void mousePressed(MouseEvent e) {
    pressPoint.init(e.getX(), e.getY());
  }

  /**
   * Handle mouse dragged events that are part of a gesture.
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    // If this is button 1, then implement area finder...
    if (pressedButton1(e) &&
        (Math.abs(dragPoint.x - e.getX()) > 2 ||
	 Math.abs(dragPoint.y - e.getY()) > 2)) {
      // Reached only when button 1 has moved more than 2 pixels on either axis from the last
      // recorded point.
      Graphics g = _mapCanvas.getGraphics();
      g.setColor(Color.black);
      g.setXORMode(Color.white);
      // On the first qualifying move, the region restarts at the press point, and the first
      // segment is drawn from there.
      if (!dragging) {
        dragging = true;
        strokeRegion.pts.removeAllElements();
        strokeRegion.pts.addElement(new LocalPt(pressPoint));
        dragPoint.init(pressPoint);
      }
      g.drawLine(dragPoint.x, dragPoint.y, e.getX(), e.getY());
      dragPoint.init(e.getX(), e.getY());
      strokeRegion.pts.addElement(new LocalPt(dragPoint));
      g.dispose();
    }
  }

}
