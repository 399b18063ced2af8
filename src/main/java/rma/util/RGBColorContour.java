package rma.util;

import java.awt.Color;

/**
 * Colours from blue at the minimum through cyan, green and yellow to red at the maximum.
 */
public class RGBColorContour extends ColorContour
{
	private static final Color[] SCALE = {Color.blue, Color.cyan, Color.green, Color.yellow, Color.red};

	@Override
	protected void getRGB0(double[] rgb, double inData, double min, double max)
	{
		interpolate(rgb, inData, min, max, SCALE);
	}
}
