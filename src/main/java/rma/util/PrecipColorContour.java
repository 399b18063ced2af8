package rma.util;

import java.awt.Color;

/**
 * Precipitation colours from light blue for little through dark blue to purple for the most.
 */
public class PrecipColorContour extends ColorContour
{
	private static final Color[] SCALE = {new Color(200, 230, 255), new Color(64, 128, 255), new Color(0, 0, 160), new Color(160, 0, 200)};

	@Override
	protected void getRGB0(double[] rgb, double inData, double min, double max)
	{
		interpolate(rgb, inData, min, max, SCALE);
	}
}
