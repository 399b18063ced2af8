/*
 * Reads elevations from map glyphs that implement ElevationGlyph. A button-1 click without
 * dragging writes the value under the cursor from the first shown glyph that has a valid one. A
 * button-1 drag sketches an XOR outline whose points collect in statsRegion, and the release
 * closes it and has every shown elevation glyph draw statistics for that region. Press records the
 * start, drag sets dragging, and release reads and clears it. Drawing goes straight to the canvas
 * graphics.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;
import rma.util.RMAIO;

public  class ElevationAdapter extends MapMouseAdapter {
	boolean enabled = false;

	boolean tracking = false;

	LocalPt pressPoint = new LocalPt();

	LocalPt lastPoint = new LocalPt();

	LocalRect elevationRect = new LocalRect();

	LocalRect dirtyRect = new LocalRect();

	boolean dragging = false;

	LocalRegion statsRegion = new LocalRegion();

	public ElevationAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel,mapCanvas);
	}

	// collect the glyphs in the map panel that implement ElevationGlyph

	public List getElevationGlyphs() {
		List rList = new ArrayList();

		// Null entries are skipped. Glyphs come back in panel order, which decides which one
		// answers a click.
		for (int i = 0; i < _mapPanel.glyphList().size(); i++) {
			MapGlyph glyph = (MapGlyph) _mapPanel.glyphList().get(i);
			if (glyph == null) continue;
			if (glyph instanceof ElevationGlyph) {
			 rList.add(glyph);
			}
		}

		return rList;
	}

	public void mouseReleased(MouseEvent e) {
		// if single click then show the elevation under the cursor
		if (pressedButton1(e) && !dragging) {

			List elevationGlyphs = getElevationGlyphs();
			for (int i = 0; i < elevationGlyphs.size(); i++) {
				MapGlyph glyph = (MapGlyph) elevationGlyphs.get(i);

				if ( glyph.isShown()) {
					float elevation = ((ElevationGlyph) glyph).getElevationAt(e.getX(), e.getY());
					// Glyphs with no valid value at the point are passed over, and the break after
					// drawing means only the first valid value is shown.
					if (RMAConst.isValidValue(elevation) ) {

						String sValue = RMAIO.setPrecision(elevation, 2);

						Graphics g = _mapCanvas.getGraphics();
						g.setPaintMode();

						Font font = new Font("SansSerif", Font.PLAIN, 12);
						g.setFont(font);
						FontMetrics stringWidth = g.getFontMetrics();
						int textHeight = stringWidth.getHeight();
						int textWidth = stringWidth.stringWidth(sValue);
						// white background behind the text
						g.setColor(Color.white);
						// The box starts one pixel above the tallest ascent, so text drawn with
						// its baseline at the cursor sits inside it.
						g.fillRect(e.getX() - 1, (e.getY() - stringWidth.getMaxAscent()) - 1, (textWidth + 2), textHeight + 2);

						g.setColor(Color.black);
						g.drawString(sValue, e.getX(), e.getY());
						g.setPaintMode();
						g.dispose();
						break;

					}
				}

			}

			return;
		}

		if (pressedButton1(e) && dragging) {

			// Close the dragged outline and draw the elevation stats
			// for the enclosed region
			Graphics g = _mapCanvas.getGraphics();
			g.setColor(Color.black);
			// Drawing in XOR mode against white means that drawing a segment again erases it.
			g.setXORMode(Color.white);
			g.drawLine(lastPoint.x, lastPoint.y, pressPoint.x, pressPoint.y);

			for (int i = 0; i < _mapPanel.glyphList().size(); i++) {
				MapGlyph glyph = (MapGlyph) _mapPanel.glyphList().get(i);
				if (glyph == null) continue;
				if (glyph instanceof ElevationGlyph && glyph.isShown()) {
					((ElevationGlyph) glyph).drawElevationStats(g, statsRegion);

				}

			}

			g.setPaintMode();
			g.dispose();
			dragging = false;
			return;
		}
	}

	public void mousePressed(MouseEvent e) {
		pressPoint.init(e.getX(), e.getY());
		return;
	}

	public void mouseDragged(MouseEvent e) {

		// Moves of two pixels or less on both axes are ignored, which keeps the outline's point
		// count down.
		if (pressedButton1(e) && (Math.abs(lastPoint.x - e.getX()) > 2 || Math.abs(lastPoint.y - e.getY()) > 2)) {

			// Draw a line segment
			Graphics g = _mapCanvas.getGraphics();
			g.setColor(Color.black);
			g.setXORMode(Color.white);

			// The first move that passes the test starts a fresh region seeded with the press
			// point.
			if (!dragging) {
				dragging = true;
				statsRegion.pts.removeAllElements();
				// record the first point
				statsRegion.pts.addElement(new LocalPt(pressPoint));

				lastPoint.init(pressPoint);

			}

			g.drawLine(lastPoint.x, lastPoint.y, e.getX(), e.getY());

			lastPoint.init(e.getX(), e.getY());
			// A new LocalPt is stored because lastPoint itself is overwritten on each move.
			statsRegion.pts.addElement(new LocalPt(lastPoint));
			g.dispose();
		}
	}

}
