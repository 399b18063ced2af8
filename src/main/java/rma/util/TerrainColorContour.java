package rma.util;

import java.awt.Color;

/**
 * Terrain colours: green lowlands, yellow and brown hills, white peaks.
 */
public class TerrainColorContour extends ColorContour
{
	private static final Color[] SCALE = {new Color(0, 128, 0), new Color(144, 192, 64), new Color(240, 224, 96), new Color(160, 96, 32), new Color(128, 128, 128), Color.white};

	@Override
	protected void getRGB0(double[] rgb, double inData, double min, double max)
	{
		interpolate(rgb, inData, min, max, SCALE);
	}
}
