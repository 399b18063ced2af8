/*
 * Draws an etched line, gray with white beside it, along the component edges chosen by the edges
 * bit mask. It reserves two pixels of inset for each chosen edge so the lines do not cover the
 * content.
 */
package hec.gfx2d.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * An etched line on some edges of a component, chosen by bit groups: 0xF000 right, 0x0F00
 * bottom, 0x00F0 left, 0x000F top.
 */
public class EdgeBorder extends AbstractBorder {
	/**
	 * Any bit within a group enables its edge, so 0x0100 alone selects the bottom.
	 */
	static final int RIGHT = 0xF000, BOTTOM = 0x0F00, LEFT = 0x00F0, TOP = 0x000F;
	final int edges;

	public EdgeBorder(int edges) {
		this.edges = edges;
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(has(TOP) ? 2 : 0, has(LEFT) ? 2 : 0, has(BOTTOM) ? 2 : 0, has(RIGHT) ? 2 : 0);
	}

	boolean has(int edge) {
		return (edges & edge) != 0;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color old = g.getColor();
		Color dark = Color.gray, light = Color.white;
		if (has(TOP)) line(g, dark, light, x, y, x + w - 1, y, 0, 1);
		// Bottom and right are drawn one pixel in from the edge so the white line, offset by dx or
		// dy, still lands inside the two-pixel inset.
		if (has(BOTTOM)) line(g, dark, light, x, y + h - 2, x + w - 1, y + h - 2, 0, 1);
		if (has(LEFT)) line(g, dark, light, x, y, x, y + h - 1, 1, 0);
		if (has(RIGHT)) line(g, dark, light, x + w - 2, y, x + w - 2, y + h - 1, 1, 0);
		g.setColor(old);
	}

	static void line(Graphics g, Color dark, Color light, int x1, int y1, int x2, int y2, int dx, int dy) {
		g.setColor(dark);
		g.drawLine(x1, y1, x2, y2);
		g.setColor(light);
		g.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
	}
}
