package rma.util;

import java.awt.Color;

/**
 * A straight blend from blue at the minimum to red at the maximum.
 */
public class LinearColorContour extends ColorContour
{
	private static final Color[] SCALE = {Color.blue, Color.red};

	@Override
	protected void getRGB0(double[] rgb, double inData, double min, double max)
	{
		interpolate(rgb, inData, min, max, SCALE);
	}
}
