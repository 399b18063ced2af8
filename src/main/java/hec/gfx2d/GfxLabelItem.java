/*
 * Works out where a text label sits around an anchor point in one of the compass positions, then
 * paints it. getBounds shifts the box horizontally by the cosine of the position's angle plus a
 * per-position alignment, and vertically by a per-position shift, then caches the result in
 * _bounds. draw relies on that cached box for the background, the border and the text baseline.
 * width, height and ascent must be set before the first getBounds call.
 */
package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Font;
import java.awt.Graphics;

public class GfxLabelItem extends GfxTextObject {

	/**
	 * Angles are in radians, counter-clockwise from east and indexed by position; only their
	 * cosine is used, which scales the horizontal offset from the anchor.
	 */
	private static final double[] positionAngles = { 0, (Math.PI / 4),
			(Math.PI / 2), (3 * (Math.PI / 4)), Math.PI, (5 * (Math.PI / 4)),
			(3 * (Math.PI / 2)), (7 * (Math.PI / 4)), Math.PI };

	public final static String[] POSITION_STRINGS = { "EAST", "NORTHEAST",
			"NORTH", "NORTHWEST", "WEST", "SOUTHWEST", "SOUTH", "SOUTHEAST" };

	int anchorX, anchorY, gap, radius, position;
	boolean drawBorder;

	public LocalRect getBounds() {
		if (_bounds == null) {
			// position must be a valid index here, or the lookup throws.
			double angle = positionAngles[position];
			double cos = Math.cos(angle);
			// East and west centre the box on the anchor; for height 12 this is (int)(0.5 - 6) =
			// -5. North positions put the box above the anchor and south positions below it, each
			// with about gap/2 of clearance.
			int baseVShift;
			// positions index POSITION_STRINGS: 0 = EAST ... 7 = SOUTHEAST
			if (position == 0 || position == 4)
				baseVShift = (int) (0.5 - height / 2);
			else if (position == 1
					|| position == 3
					|| position == 2)
				baseVShift = -gap / 2 - height - 1;
			else
				baseVShift = gap / 2 + 2;
			// North and south centre the text on the anchor, the east side starts at it, and the
			// west side ends at it.
			int hShift;
			if (position == 2 || position == 6)
				hShift = -width / 2;
			else if (position == 0 || position == 1
					|| position == 7)
				hShift = 0;
			else
				hShift = -width;
			// radius / 2 is integer division. For NORTHEAST with anchorX 100 and radius 10: 8 *
			// cos(pi/4) ≈ 5.66, so x = 105.
			int x = (int) (anchorX + (radius / 2 + 3) * cos + hShift);
			int x1 = x + width;
			int y = anchorY + baseVShift;
			int y1 = y + height;
			// Cached, so later changes to the anchor or size have no effect until _bounds is set
			// back to null.
			_bounds = new LocalRect(x, y, x1, y1);
		}
		return _bounds;
	}

	@Override
	public void draw(Graphics graphics) {
		// The caller's font is saved here and put back after the text is drawn.
		Font oldfont = graphics.getFont();
		graphics.setFont(_font);
		LocalRect box = getBounds();
		if (_bgcolor != null) {
			graphics.getFontMetrics();
			graphics.setColor(_bgcolor);
			// The fill extends one pixel past the text on the left and on the right.
			graphics.fillRect(box.l - 1, box.t, box.width() + 2,
					box.height());
		} else
			graphics.setColor(_fgcolor);
		if (drawBorder) {
			graphics.setColor(_fgcolor);
			graphics
					.drawRect(box.l - 1, box.t, box.width() + 2,
							box.height());
		} else
			graphics.setColor(_fgcolor);
		// drawString takes a baseline, so the top of the box plus ascent lines the text up with
		// the box.
		graphics.drawString(_text, box.l, box.t + ascent);
		graphics.setFont(oldfont);
	}
}
