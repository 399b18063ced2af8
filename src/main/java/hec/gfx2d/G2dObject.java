package hec.gfx2d;

import hec.geometry.WorldRect;

/**
 * Data that a viewport can plot: one set of x values with one or more curves of y values, the
 * axis each goes on, the units and parameters, and the world bounds of the data.
 * Axis types: 0 linear, 1 time, 2 seasonal, 3 log, 4 probability.
 */
public interface G2dObject {
	String getName();
	String getXAxisName();
	String getYAxisName();
	int getXAxisType();
	int getYAxisType();
	WorldRect getBounds();
	int getCurveCount();
	double[] getXValues();
	double[] getYValues(int curve);
	int getGmtOffset();
	int getXParameterId();
	int getYParameterId();
	int getUnitSystem();
	boolean canSwapXYValues();
	boolean swapXYValues();
	void setSwapXYValues(boolean swap);
}
