package hms.model.data;

import hec.heclib.util.HecDoubleArray;

/**
 * A pattern over time at a fixed interval, such as a unit hydrograph: x values are minutes from
 * the start, y values the ordinates.
 */
public class TimePattern extends PairedDataTable
{
	public TimePattern(String name, PairedDataType type)
	{
		super(name, type);
	}

	public TimePattern(TimePattern source, String newName)
	{
		super(source, newName);
	}

	/** Minutes between ordinates, 0 when there are fewer than two. */
	public int getInterval()
	{
		return (getCount() < 2) ? 0 : (int) Math.round(xValues[1] - xValues[0]);
	}

	/** Copies the ordinates; returns their number, or -1 when there are none. */
	public int getOrdinates(HecDoubleArray ordinates)
	{
		if (!loadValues()) return -1;
		ordinates.set(yValues);
		return yValues.length;
	}

	public int getRatios(HecDoubleArray ratios)
	{
		return getOrdinates(ratios);
	}

	/** Sets the ordinates, one each interval (minutes) from time 0. */
	public void setOrdinates(int interval, HecDoubleArray ordinates)
	{
		double[] y = ordinates.getDoubleArray();
		double[] x = new double[y.length];
		for (int i = 0; i < x.length; i++) x[i] = (double) i * interval;
		setValues(new HecDoubleArray(x), new HecDoubleArray(y));
	}

	/** Sets the units of the ordinates; the x values are minutes. */
	public void setUnits(String units, boolean notify)
	{
		setUnits("MIN", units, notify);
	}
}
