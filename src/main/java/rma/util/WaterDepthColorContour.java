package rma.util;

import java.awt.Color;

/**
 * Water depth colours from light cyan for shallow to dark blue for deep.
 */
public class WaterDepthColorContour extends ColorContour
{
	private static final Color[] SCALE = {new Color(192, 255, 255), new Color(0, 160, 255), new Color(0, 0, 128)};

	@Override
	protected void getRGB0(double[] rgb, double inData, double min, double max)
	{
		interpolate(rgb, inData, min, max, SCALE);
	}
}
