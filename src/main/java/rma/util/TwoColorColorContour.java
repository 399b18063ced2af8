package rma.util;

import java.awt.Color;

/**
 * A straight blend from a start colour at the minimum to an end colour at the maximum; a change of
 * either colour is reported to the property change listeners.
 */
public class TwoColorColorContour extends ColorContour
{
	protected Color startColor = Color.blue;
	protected Color endColor = Color.red;

	public void setStartColor(Color c)
	{
		Color old = startColor;
		startColor = c;
		if(mPropertyChangeSupport != null)
			mPropertyChangeSupport.firePropertyChange("StartColor", old, c);
	}

	public void setEndColor(Color c)
	{
		Color old = endColor;
		endColor = c;
		if(mPropertyChangeSupport != null)
			mPropertyChangeSupport.firePropertyChange("EndColor", old, c);
	}

	@Override
	protected void getRGB0(double[] rgb, double inData, double min, double max)
	{
		interpolate(rgb, inData, min, max, new Color[] {startColor, endColor});
	}
}
