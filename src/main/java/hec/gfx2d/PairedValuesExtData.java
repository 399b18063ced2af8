package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;

/**
 *  <P>
 *  Title:        PairedValuesExtData
 *  <p>
 *
 *  Description:  PairedValuesExtData represents a paired data set.
 * <p>
 */

public class PairedValuesExtData extends G2dData implements G2dObject {



	/**
	 * x data;
	 */
	public double[] xdata;

	/**
	 * 2d array of y data, stored in curved.
	 */
	public double[][] ydata;

	/**
	 * Number of y data curves.
	 */
	public int numberCurves = 0; //number of y ordinate curves parallel to xdata

	/**
	 * x axis type
	 */
	int xAxisType = 0;

	/**
	 * y axis type
	 */
	int yAxisType = 0;

	/**
	 * Parameter for interpolation (e.g. linear)
	 */
	protected String _interpolationType = "linear";


	boolean plotXvsY = false;

	boolean useDefaultBounds = false;

	boolean visible = true;

	public PairedValuesExtData() {
		this(true);
	}
	/**
	 * With makeDefaultData false, xdata and ydata stay null until set, and getBounds returns null.
	 */
	public PairedValuesExtData(boolean makeDefaultData) {
		
		
		name = "Simple Table Data"; // by default
		xunits = "xunits";
		yunits = "yunits";
		if(makeDefaultData)
			createDefaultData();
	}

/**
 * Create the default paired data to plot.
 */
	protected void createDefaultData() {
		// Default data is 100 points on one curve. y = 5 sin(pi i / 20) has amplitude 5 and a
		// 40-sample period, so i = 10 gives 5.
		xdata = new double[100];
		numberCurves = 1;
		ydata = new double[numberCurves][xdata.length]; //number of y ordinate curves

		for(int i = 0; i < 100; i++) {
			xdata[i] = i;
			ydata[0][i] = 5 * Math.sin((double)Math.PI*i/20);
		}
	}
	public String getXAxisName() {
		return xunits;
	}
	public String getYAxisName() {
		return yunits;
	}
	public int getXAxisType() {
		return xAxisType;
	}
	public int getYAxisType() {
		return yAxisType;
	}
	/**
	 * When plotXvsY is set, the parameter ids are swapped to match the swapped axes.
	 */
	public int getXParameterId() {
		if(plotXvsY)
			return super.getYParameterId();
		 return super.getXParameterId();
	}
	public int getYParameterId() {
		if(plotXvsY)
			return super.getXParameterId();
		 return super.getYParameterId();
	}

	public int getCurveCount() {
		return numberCurves;
	}
	/**
	 * Returns whether the x and y values are swapped.
	 */
	public  boolean getPlotXvsY() {
		return plotXvsY;
	}
	/**
	 * Gets the data bounding rectangle.
	 */
	public WorldRect getBounds() {
		// Returns null for absent or empty data, so callers must check.
		if(xdata == null || ydata == null) 
			return null;
		if(xdata.length < 1 || ydata.length < 1)
			return null;
		if(bounds == null) {
			// The seed is the first valid x with a valid y in any curve, and null curves are
			// skipped. If no such pair exists, bounds stays null, and the next loop touches it
			// only for valid pairs.
			for(int j = 0; j < xdata.length; j++) {
				if(RMAConst.isValidValue(xdata[j])) {
					boolean validY = false;
					int i = 0;
					for(; i < numberCurves; i++) {
						if(ydata[i] == null)
							continue;
						if(RMAConst.isValidValue(ydata[i][j])) {
							validY = true;
							break;
						}
					}
					if(validY) {
						bounds = new WorldRect(xdata[j], ydata[i][j], xdata[j], ydata[i][j]);
						break;
					}
				}
			}
			for(int j = 0; j < xdata.length; j++) {
				double dx = xdata[j];
				if(RMAConst.isValidValue(dx)) {
					for(int i = 0; i < numberCurves; i++) {
						if(ydata[i] == null)
							continue;
						double dy = ydata[i][j];
						if(RMAConst.isValidValue(dy)) {
							if(bounds.w > dx) {
								bounds.w = dx;
							}
							else if(bounds.e < dx) {
								bounds.e = dx;
							}
							if(bounds.s > dy) {
								bounds.s = dy;
							}
							else if(bounds.n < dy) {
								bounds.n = dy;
							}
						}
					}
				}
			}
			// Swapping after the scan lets bounds describe y as horizontal when plotting x against
			// y.
			if(plotXvsY && bounds != null) {
				//swap west and south
				double temp = bounds.w;
				bounds.w = bounds.s;
				bounds.s = temp;
				//swap east and north
				temp = bounds.e;
				bounds.e = bounds.n;
				bounds.n = temp;
			}
		}
		return bounds;
	}

}
