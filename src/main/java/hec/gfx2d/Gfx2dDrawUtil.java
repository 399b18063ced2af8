package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import rma.util.FillPatternFactory;

/**
 * Drawing helpers shared by the glyphs: symbols at points, and polygons filled or outlined within
 * a clip rectangle.
 */
public class Gfx2dDrawUtil {
	/** Resolution of the screen, in the units of G2dResolutionConst.PRINTER_SCALE. */
	public static final int DEVICE_RESOLUTION = G2dResolutionConst.PRINTER_SCALE;

	/**
	 * Draws symbol type at the first n points whose valid flag is set. With autoSkip, a point
	 * closer than one symbol size to the last one drawn is skipped; otherwise every (skip+1)-th
	 * point from offset is drawn.
	 */
	public static void drawPoints(Graphics g, int[] x, int[] y, int n, boolean[] valid, int type,
			Color lineColor, Color fillColor, float size, boolean autoSkip, int skip, int offset) {
		int lastX = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE;
		for (int i = autoSkip ? 0 : Math.max(0, offset); i < n; i += autoSkip ? 1 : skip + 1) {
			if (valid != null && !valid[i]) continue;
			if (autoSkip && Math.abs(x[i] - lastX) < size && Math.abs(y[i] - lastY) < size) continue;
			Symbol.draw(g, x[i], y[i], type, lineColor, fillColor, size);
			lastX = x[i];
			lastY = y[i];
		}
	}

	public static void fillPolygonClipped(Graphics g, Rectangle clip, int[] x, int[] y, int n, int fillPattern) {
		Shape old = g.getClip();
		if (clip != null) g.clipRect(clip.x, clip.y, clip.width, clip.height);
		Graphics2D g2 = (Graphics2D) g;
		java.awt.Paint oldPaint = g2.getPaint();
		g2.setPaint(FillPatternFactory.createFillPattern(fillPattern, g.getColor()));
		g2.fill(new Polygon(x, y, n));
		g2.setPaint(oldPaint);
		g.setClip(old);
	}

	public static void plotPolyLineClipped(Graphics2D g, Rectangle clip, int[] x, int[] y, int n) {
		Shape old = g.getClip();
		if (clip != null) g.clipRect(clip.x, clip.y, clip.width, clip.height);
		g.drawPolyline(x, y, n);
		g.setClip(old);
	}
}
