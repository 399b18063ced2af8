/*
 * Icon that draws one horizontal line, one pixel wide, in its color and optional dash pattern
 * across its width; the defaults are blue, 50 by 15.
 */
package rma.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

class LinePatternIcon implements Icon {
	private Color color;
	/**
	 * null draws a solid line; otherwise the lengths alternate between drawn and skipped, so {4,
	 * 2} gives 4 pixels on and 2 off.
	 */
	private float[] dashPattern;
	private int width;
	private int height;
	final LinePatternRenderer renderer;
	
	public LinePatternIcon(LinePatternRenderer renderer, Color color, int width, int height) {
		this.renderer = renderer;
		this.dashPattern = null;
		this.color = color;
		this.width = width;
		this.height = height;
	}
	public LinePatternIcon(LinePatternRenderer renderer) {
		this(renderer, Color.blue, 50, 15);
	}
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.getColor();
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.black);
		g2d.setColor(this.color);
		// The stroke and color are set on the caller's Graphics; the miter limit is 10 and phase 0
		// starts the first dash at x.
		BasicStroke bs = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				(float)10.0, this.dashPattern, (float)0.0 );
		g2d.setStroke(bs);
		// The line sits at half the icon height and runs the icon width from x.
		g2d.drawLine(x, y + height/2, x + this.width, y + this.height/2);
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public void setDashPattern(float[] dashPattern) {
		this.dashPattern = dashPattern;
	}
	public int getIconWidth() {
		return this.width;
	}
	public int getIconHeight() {
		return this.height;
	}
}
