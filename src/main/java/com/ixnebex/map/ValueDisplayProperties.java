/*
 * Display settings for a value-colored layer: a color contour plus alpha, tic interval, value
 * range, units and a parameter id, exposed through ColorContourRecord. Setting the min or max
 * pushes the value into the contour and its matching clipping, so the three stay equal.
 * Brightness, saturation and clippings are read from or written to the contour itself. The unit
 * system comes from the current project when a browser exists, otherwise 0.
 */
package com.ixnebex.map;

import com.ixnebex.client.Browser;

import hec.map.ColorContourRecord;

import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.RGBColorContour;

public class ValueDisplayProperties extends AbstractDisplayProperties implements ColorContourRecord, Cloneable {
	private ColorContour colorContour;
	private float alpha;
	private double ticInterval;
	private double min;
	private double max;
	private double dataMin, dataMax;
	private String units;
	private int paramId;

	ValueDisplayProperties() {
		colorContour = new RGBColorContour();
		alpha = 1.0f;
		ticInterval = 10;
		// Min, max and the data range all start at negative infinity until set.
		min = Double.NEGATIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
		dataMin = Double.NEGATIVE_INFINITY;
		dataMax = Double.NEGATIVE_INFINITY;
		units = "";
		paramId = -1;
	}

	public ValueDisplayProperties(String name) {
		this();
		setName(name);
	}

	/** Sets the minimum value property of the display. */
	public void setMin(double min) {
		this.min = min;
		// Goes through getColorContour and getMinClipping, so a contour swapped in by
		// setColorContour is the one that receives the value.
		getColorContour().setMinValue(min);
		getMinClipping().setValue(min);
	}

	/** Sets the maximum value property of the display. */
	public void setMax(double max) {
		this.max = max;
		getColorContour().setMaxValue(max);
		getMaxClipping().setValue(max);
	}

	// ********************************************************************
	//
	// Interface ColorContourRecord
	//
	// ********************************************************************
	public float getAlpha() {
		return alpha;
	}

	public ColorContour getColorContour() {
		return colorContour;
	}

	public void setColorContour(ColorContour cc) {
		colorContour = cc;
	}

	public int getUnitSystem() {
		if (Browser.getBrowser() != null)
			return Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
		else
			return 0;
	}

	public double getTicInterval() {
		return ticInterval;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	@Override
	public int getParamId() {
		return paramId;
	}

	/** Sets the brightness value. */
	public void setBrightness(double brightness) {
		// Brightness and saturation live only in the contour, so replacing it with setColorContour
		// also replaces them.
		colorContour.setBrightness(brightness);
	}

	/** Gets the brightness value. */
	public double getBrightness() {
		return colorContour.getBrightness();
	}

	public double getSaturation() {
		return colorContour.getSaturation();
	}

	/** Sets the saturation value. */
	public void setSaturation(double saturation) {
		colorContour.setSaturation(saturation);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setTicInterval(double ticInterval) {
		this.ticInterval = ticInterval;
	}

	public Clipping getMinClipping() {
		return colorContour.getMinClipping();
	}

	public Clipping getMaxClipping() {
		return colorContour.getMaxClipping();
	}

	/** Clones the ValueDisplayProperties. */
	@Override
	public Object clone() {
		ValueDisplayProperties clone = (ValueDisplayProperties) super.clone();
		// Gives the clone its own contour copy, so changing one object's colors or range leaves
		// the other unchanged.
		clone.setColorContour((ColorContour) colorContour.clone());
		clone.setUnits(units);
		return clone;
	}
}
