package hms.model.data;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

/**
 * A pattern over the year, such as evaporation or melt rate by date: x values are days of the
 * year, y values the pattern.
 */
public class AnnualPattern extends PairedDataTable
{
	public AnnualPattern(String name, PairedDataType type)
	{
		super(name, type);
	}

	public AnnualPattern(AnnualPattern source, String newName)
	{
		super(source, newName);
	}

	/** The pattern value on the day of the given time, interpolated between table days. */
	public double getValue(HecTime time, int column)
	{
		return interpolate(time.dayOfYear(), column);
	}

	/** The dates of the pattern (its days in the first year of the calendar) and its values; -1 when there are none. */
	public int getValues(HecTimeArray times, HecDoubleArray y)
	{
		if (!loadValues()) return -1;
		int[] minutes = new int[xValues.length];
		for (int i = 0; i < minutes.length; i++) minutes[i] = (int) Math.round(xValues[i] * 1440.0);
		times.set(minutes);
		y.set(yValues);
		return minutes.length;
	}
}
