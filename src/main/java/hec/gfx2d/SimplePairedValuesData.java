package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;

/**
 * This class shows you how to implement a "basic" dataset class and associated
 * glyph class. This dataset implements paired value data.
 * 
 * This dataset class is suitable for importing or editing ascii tables, or
 * displaying the values in a JTable.
 */
public class SimplePairedValuesData extends G2dData implements G2dObject {
	/**
	 * The x values of the pairs
	 */
	public double xdata[];
	/**
	 * The y values of the pairs
	 */
	public double ydata[];

	/**
	 * Type identifiers that maybe Unknown, Timestamps, or Numeric
	 */
	int xAxisType = 0;
	int yAxisType = 0;
	protected String _interpolationType = "linear";
	
	boolean initialized = false;
	boolean modified = false;

	/**
	 * Constructs a instance of SimplePairedValuesData with some default data.
	 */
	public SimplePairedValuesData() {
		this(true);
	}
	
	/**
	 * Constructs a instance of SimplePairedValuesData.
	 */
	public SimplePairedValuesData(boolean create) {
		super();

		name = "Simple Table Data";
		xunits = "xunits";
		yunits = "yunits";
		
		if(create) {
			createDefaultData();
		}

	}

	protected void createDefaultData() {
		//Sample data to demo.
		xdata = new double[100];
		ydata = new double[100];
		// Demo pairs: x runs 0..99, and y = 5 sin(pi*i/20) repeats every 40 samples.
		for (int i = 0; i < 100; i++) {
			xdata[i] = i;
			ydata[i] = 5.0 * Math.sin((Math.PI * i) / 20.0);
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

	public int getXAxisType() {
		return xAxisType;
	}

	public int getYAxisType() {
		return yAxisType;
	}

	public String getYAxisName() {
		return yunits;

	}

	/**
	 * Calculate the bounds of the dataset. This is called to perform the
	 * initial calculation, and then to cache the results to improve
	 * efficiency.
	 * 
	 * @return - "World" bounds for the dataset
	 */
	public WorldRect getBounds() {
		// The length checks protect the xdata[0] and ydata[0] reads that seed the bounds.
		if (xdata != null && ydata != null && xdata.length >= 1
				&& ydata.length >= 1) {
			// Bounds are cached after the first call; changing the arrays later does not update
			// them unless bounds is set back to null.
			if (bounds == null) {
				//Init using 0 values
				bounds = new WorldRect(xdata[0], ydata[0], xdata[0], ydata[0]);
				// The loop runs over xdata.length, so ydata must be at least as long as xdata.
				for (int i = 1; i < xdata.length; i++) {

					if (RMAConst.isValidValue(xdata[i])) {
						if (bounds.w > xdata[i]) {
							bounds.w = xdata[i];
						} else if (bounds.e < xdata[i]) {
							bounds.e = xdata[i];
						}
					}
					if (RMAConst.isValidValue(ydata[i])) {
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
