package hec.model;

/**
 * A time series whose value at a run time step can be compared in a condition. compare returns a
 * negative, zero or positive result as this value is below, equal to or above the other.
 */
public interface TimeSeriesConditionalComparable
{
	public int compare(RunTimeStep step, TimeSeriesConditionalComparable other);

	public int compare(RunTimeStep step, double value);
}
