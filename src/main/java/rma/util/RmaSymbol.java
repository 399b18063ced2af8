/*
 * Draws small marker symbols, chosen by an index and centred on a point. The index picks an AWT
 * shape built around the centre, which is filled and then outlined on the caller's Graphics2D, and
 * the caller's stroke is put back afterwards. Any index outside 1 to 6 draws a circle, the same as
 * CIRCLE.
 */
package rma.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The point symbols, by index: circle, square, triangle, inverted triangle, diamond, plus and x.
 */
public class RmaSymbol
{
	public static final int CIRCLE = 0;
	public static final int SQUARE = 1;
	public static final int TRIANGLE = 2;
	public static final int INVERTED_TRIANGLE = 3;
	public static final int DIAMOND = 4;
	public static final int PLUS = 5;
	public static final int X = 6;

	private RmaSymbol()
	{
	}

	public static int numSymbols()
	{
		// Counts the constants CIRCLE to X above, so a new symbol needs this raised too.
		return 7;
	}

	/**
	 * Draws a symbol of the given size centred on x, y: filled with the fill colour (when not null)
	 * and outlined with the line colour and width.
	 */
	public static void draw(Graphics g, int symbol, int x, int y, int size, Color fill, Color line, float lineWidth)
	{
		Graphics2D g2 = (Graphics2D)g;
		// h is half the size, so each shape spans size pixels: for size 8 a square runs from x - 4
		// to x + 4.
		double h = size / 2.0;
		Shape s;
		switch(symbol)
		{
		case SQUARE:
			s = new Rectangle2D.Double(x - h, y - h, size, size);
			break;
		case TRIANGLE:
			// Polygon takes int vertices, so half-pixel offsets are cut off: for x = 10 and size
			// 5, x + h = 12.5 becomes 12 and x - h = 7.5 becomes 7.
			s = new Polygon(new int[] {x, (int)(x + h), (int)(x - h)}, new int[] {(int)(y - h), (int)(y + h), (int)(y + h)}, 3);
			break;
		case INVERTED_TRIANGLE:
			s = new Polygon(new int[] {x, (int)(x + h), (int)(x - h)}, new int[] {(int)(y + h), (int)(y - h), (int)(y - h)}, 3);
			break;
		case DIAMOND:
			s = new Polygon(new int[] {x, (int)(x + h), x, (int)(x - h)}, new int[] {(int)(y - h), y, (int)(y + h), y}, 4);
			break;
		case PLUS:
		case X:
			GeneralPath p = new GeneralPath();
			if(symbol == PLUS)
			{
				p.moveTo(x - h, y);
				p.lineTo(x + h, y);
				p.moveTo(x, y - h);
				p.lineTo(x, y + h);
			}
			else
			{
				p.moveTo(x - h, y - h);
				p.lineTo(x + h, y + h);
				p.moveTo(x - h, y + h);
				p.lineTo(x + h, y - h);
			}
			s = p;
			// Plus and x are open strokes with nothing to fill, so only the line colour draws
			// them; with a null line colour they draw nothing.
			fill = null;
			break;
		default:
			s = new Ellipse2D.Double(x - h, y - h, size, size);
		}
		Stroke old = g2.getStroke();
		if(fill != null)
		{
			g2.setColor(fill);
			g2.fill(s);
		}
		if(line != null)
		{
			g2.setColor(line);
			// Widths under 1 are raised to 1, so a zero or negative width still gives a visible
			// outline.
			g2.setStroke(new BasicStroke(Math.max(lineWidth, 1f)));
			g2.draw(s);
		}
		g2.setStroke(old);
	}
}
