/*
 * Draws a numbered point symbol centered on a pixel, with size taken as the full width. draw
 * splits the number into a shape and a style and builds the outline through shape, which uses
 * poly, cross or star. It fills and then outlines, and gives back the caller's color and stroke
 * afterwards.
 */
package hec.gfx2d;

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
 * Point symbols by number. 0 is no symbol; from 1 on, twelve shapes (square, circle, triangle up,
 * triangle down, diamond, plus, cross, star, hexagon, triangle left, triangle right, bar) repeat
 * three times: outlined (filled with the fill color when one is given), filled with the line
 * color, and drawn at half weight.
 */
public class Symbol {
	static final int SHAPES = 12;

	public static int numSymbols() {
		// There are 37 numbers, so the valid types run from 1 to 36.
		return 1 + 3 * SHAPES;
	}

	public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, int size) {
		draw(g, x, y, type, lineColor, fillColor, (float) size);
	}

	public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, float size) {
		// Types out of range and sizes that are not above zero draw nothing.
		if (type <= 0 || type >= numSymbols() || size <= 0) return;
		Graphics2D g2 = (Graphics2D) g;
		// For example, type 14 gives shape 13 % 12 = 1, a circle, and style 13 / 12 = 1, filled
		// with the line color. Type 25 gives a half-weight square.
		int shape = (type - 1) % SHAPES;
		int style = (type - 1) / SHAPES;
		Shape s = shape(shape, x, y, size / 2f);
		Color old = g.getColor();
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(style == 2 ? 0.5f : 1f));
		Color fill = style == 1 ? lineColor : fillColor;
		// Shapes 5 and 6 are open strokes with nothing to fill, so they are never filled.
		if (fill != null && shape != 5 && shape != 6) {
			g2.setColor(fill);
			g2.fill(s);
		}
		if (lineColor != null) {
			g2.setColor(lineColor);
			g2.draw(s);
		}
		g2.setStroke(oldStroke);
		g.setColor(old);
	}

	/** Draws the symbol scaled for a device resolution (PRINTER_SCALE is 1:1). */
	public static void draw2(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, float size, int resolution) {
		// Integer division: 300 gives 4, and 100 gives 1. Anything under 72 gives 0, which max
		// raises to 1, so symbols never shrink.
		float f = Math.max(1, resolution / G2dResolutionConst.PRINTER_SCALE);
		draw(g, x, y, type, lineColor, fillColor, size * f);
	}

	static Shape shape(int shape, float x, float y, float r) {
		switch (shape) {
		case 0: return new Rectangle2D.Float(x - r, y - r, 2 * r, 2 * r);
		case 1: return new Ellipse2D.Float(x - r, y - r, 2 * r, 2 * r);
		case 2: return poly(x, y, r, new double[] { -90, 30, 150 });
		case 3: return poly(x, y, r, new double[] { 90, 210, 330 });
		case 4: return poly(x, y, r, new double[] { 0, 90, 180, 270 });
		case 5: return cross(x, y, r, 0);
		case 6: return cross(x, y, r, 45);
		case 7: return star(x, y, r);
		case 8: return poly(x, y, r, new double[] { 0, 60, 120, 180, 240, 300 });
		case 9: return poly(x, y, r, new double[] { 180, 300, 60 });
		case 10: return poly(x, y, r, new double[] { 0, 120, 240 });
		// Shape 11, the bar, is a flat rectangle a third as high as it is wide.
		default: return new Rectangle2D.Float(x - r, y - r / 3, 2 * r, 2 * r / 3);
		}
	}

	/**
	 * Angles are in degrees from the positive x axis. Screen y grows downward, so -90 is straight
	 * up and angles turn clockwise.
	 */
	static Polygon poly(float x, float y, float r, double[] deg) {
		Polygon p = new Polygon();
		for (int i = 0; i < deg.length; i++) {
			double a = Math.toRadians(deg[i]);
			p.addPoint(Math.round(x + r * (float) Math.cos(a)), Math.round(y + r * (float) Math.sin(a)));
		}
		return p;
	}

	static Shape cross(float x, float y, float r, double rot) {
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < 2; i++) {
			// The second stroke is turned 90 degrees from the first, so a rotation of 45 turns the
			// plus into an x.
			double a = Math.toRadians(rot + 90 * i);
			float dx = r * (float) Math.cos(a), dy = r * (float) Math.sin(a);
			p.moveTo(x - dx, y - dy);
			p.lineTo(x + dx, y + dy);
		}
		return p;
	}

	static Shape star(float x, float y, float r) {
		GeneralPath p = new GeneralPath();
		for (int i = 0; i < 10; i++) {
			double a = Math.toRadians(-90 + 36 * i);
			// Even vertices are the five tips and odd ones are inner corners at 0.4 r, spaced 36
			// degrees apart starting at the top.
			float rr = (i % 2 == 0) ? r : r * .4f;
			float px = x + rr * (float) Math.cos(a), py = y + rr * (float) Math.sin(a);
			if (i == 0) p.moveTo(px, py);
			else p.lineTo(px, py);
		}
		p.closePath();
		return p;
	}
}
