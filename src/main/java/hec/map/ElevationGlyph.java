package hec.map;

import java.awt.Graphics;

/**
 * A glyph drawing elevations, which the elevation tool can query.
 */
public interface ElevationGlyph
{
	/** The elevation under the canvas pixel, or an undefined value when there is none. */
	public float getElevationAt(int x, int y);

	/** Draws the elevation statistics of the area inside the outline. */
	public void drawElevationStats(Graphics g, LocalRegion region);

	public double getMaximumElevation();

	public double getMinimumElevation();

	/** The value that marks a cell without data. */
	public double getNoDataValue();
}
