/*
 * Draws one horizontal line in its stored colour and stroke width. setColor and setLineWidth
 * change what the next paintIcon draws, and nothing else is redrawn by them.
 */
package rma.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * A 50x15 icon of a horizontal line of the set width and colour.
 */
class LineWidthIcon implements Icon
{
	final LineWidthRenderer renderer;
	private Color color = Color.blue;
	private float lineWidth = 1f;

	LineWidthIcon(LineWidthRenderer renderer)
	{
		this.renderer = renderer;
	}

	void setColor(Color c)
	{
		color = c;
	}

	void setLineWidth(float w)
	{
		lineWidth = w;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Graphics2D g2 = (Graphics2D)g;
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(lineWidth));
		// With height 15, integer division puts the line at y+7, and it runs from x+2 to x+48.
		g2.drawLine(x + 2, y + getIconHeight() / 2, x + getIconWidth() - 2, y + getIconHeight() / 2);
		// Restoring the stroke and colour keeps this icon's settings out of the component's later
		// painting.
		g2.setStroke(oldStroke);
		g2.setColor(oldColor);
	}

	@Override
	public int getIconWidth()
	{
		return 50;
	}

	@Override
	public int getIconHeight()
	{
		return 15;
	}
}
