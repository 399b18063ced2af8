package hec.map;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A legend that MapCanvas draws over the map after the glyphs.
 */
public interface LegendItem
{
	/** The wanted size, or null for the canvas default. */
	public Dimension getPreferredSize();

	public void setBounds(Rectangle bounds);

	public void draw(Graphics g, MapScale scale);
}
