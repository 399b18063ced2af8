package hms.model.data;

import hec.heclib.util.HecTime;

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
}
