package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;

/**
 * This class shows you how to implement a "basic" dataset class and associated
 * glyph class. This dataset implements a step function using two dimenionsl
 * data. The data is taken a Java Table and presented as a step functions. The
 * underlying data may or may not be sorted.
 * 
 * This dataset class is suitable for importing or editing screen table.
 */
public class SimpleJTableStepData extends G2dData implements G2dObject {
	/**
	 * The xdata for the step function
	 */
	public double xdata[];

	/**
	 * The ydata for the step function
	 */
	public double ydata[];

	/**
	 * The number of rows of data.
	 */
	public int _rows = 0;

	/**
	 * Used when we are "filling" the data table.
	 */
	public int _startRow = 0;

	/**
	 * Type identifiers that maybe Unknown, Timestamps, or Numeric
	 */
	int xAxisType = 0;

	int yAxisType = 0;

	boolean initialized = false;


	/**
	 * Constructs a instance of SimpleJTableStepData.
	 */
	public SimpleJTableStepData() {
		super();

		name = "Simple Table Step Data";
		xunits = "xunits";
		yunits = "yunits";
		
		
		//Sample data to demo.
		xdata = new double[100];
		ydata = new double[100];
		// Demo curve: x steps by pi/20, so x = pi at i = 20, and the 100 points reach about 15.55
		// with y between -5 and 5.
		for (int i = 0; i < 100; i++) {
			xdata[i] = (Math.PI * i) / 20.0;
			ydata[i] = 5.0 * Math.sin(xdata[i]);
		}

	}

	/**
	 * Provide the name for the X axis
	 * 
	 * @return - The X axis name (right now just a string)
	 */
	public String getXAxisName() {
		return xunits;
	}

	/**
	 * Provide the name for the Y axis
	 * 
	 * @return - The Y axis name (right now just a string)
	 */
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
	 * Calculate the bounds of the dataset. This is called to perform the
	 * initial calculation, and then to cache the results to improve
	 * efficiency.
	 * 
	 * @return - "World" bounds for the dataset
	 */
	public WorldRect getBounds() {
		if (xdata != null && ydata != null) {
			// _rows is cut back to the array lengths so the bounds loop never reads past either
			// array.
			if (_rows > xdata.length) {
				_rows = xdata.length;
			}
			if (_rows > ydata.length) {
				_rows = ydata.length;
			}

			// Bounds are computed once and cached; later edits to xdata, ydata or _rows are not
			// reflected until bounds is set back to null. Element 0 seeds the rectangle even when
			// _rows is 0, so both arrays need at least one element.
			if (bounds == null) {
				//Init using 0 values
				bounds = new WorldRect(xdata[0], ydata[0], xdata[0], ydata[0]);
				for (int i = 1; i < _rows; i++) {
					if (RMAConst.isValidValue(xdata[i])) {
						// Since w starts equal to e, a value can't be both below w and above e, so
						// one else-if test is enough.
						if (bounds.w > xdata[i]) {
							bounds.w = xdata[i];
						} else if (bounds.e < xdata[i]) {
							bounds.e = xdata[i];
						}
					}
					// Rows with y equal to -901.1 are left out of the y range; the glyph stops
					// drawing at the same value.
					if (RMAConst.isValidValue(ydata[i]) && ydata[i] != -901.1) {
						if (bounds.s > ydata[i]) {
							bounds.s = ydata[i];
						} else if (bounds.n < ydata[i]) {
							bounds.n = ydata[i];
						}
					}
				}
			}
			return bounds;
			
		} else {
			return null;
		}
	}
}
