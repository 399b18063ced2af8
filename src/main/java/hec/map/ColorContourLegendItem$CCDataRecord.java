/*
 * Wraps one ColorContour as a ColorContourRecord for the legend and adds fixed values: opacity 1,
 * parameter id -1, empty units, unit system 1, and observer calls that do nothing.
 */
package hec.map;

import java.util.Observer;

import rma.util.ColorContour;

class ColorContourLegendItem$CCDataRecord implements ColorContourRecord {
	final ColorContourLegendItem owner;

	private ColorContour colorContour = null;

	public ColorContourLegendItem$CCDataRecord(ColorContourLegendItem item, ColorContour cc) {
		this.owner = item;
		this.colorContour = null;
		this.colorContour = cc;
	}

	public double getTicInterval() {

		// The interval is ten to the power one below the range's magnitude. A range of 350 has a
		// log of 2.54, so the interval is 10. Ranges up to 10 give 2, and a zero range gives 0.
		double range = this.colorContour.getMaxValue() - this.colorContour.getMinValue();
		if (range == 0.0D) return 0.0D;

		double logg = Math.log(range) / Math.log(10.0D);

		if (logg > 1.0D) return Math.pow(10.0D,Math.floor(logg) - 1.0D);
		return 2.0D;
	}

	public float getAlpha() {
		return 1.0F;
	}

	public ColorContour getColorContour() {
		return this.colorContour;
	}

	public int getParamId() {
		return -1;
	}

	public String getUnits() {
		return "";
	}

	public int getUnitSystem() {
		return 1;
	}

	public void addObserver(Observer observer) {}

	public void deleteObserver(Observer observer) {}
}
