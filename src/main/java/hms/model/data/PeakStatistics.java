package hms.model.data;

/**
 * The peak of a data series: its largest defined value.
 */
public class PeakStatistics
{
	private double peakValue = Double.NaN;

	public PeakStatistics(HmsTimeSeries series)
	{
		double[] values = series.getValues();
		int count = series.getNumberValues();
		for (int i = 0; values != null && i < count && i < values.length; i++) {
			// Large negative values mark missing data.
			if (values[i] <= -901.0) continue;
			if (Double.isNaN(peakValue) || values[i] > peakValue) peakValue = values[i];
		}
	}

	/** The largest value, NaN when the series has none. */
	public double getPeakValue() { return peakValue; }
}
