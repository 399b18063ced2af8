package hms.model.data;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

/**
 * VolumeCalculator
 * Provides functionality unique to hydrologic volume series.
 */
public class VolumeCalculator extends SeriesStats 
{
	/** Holds the volume of the time series. */
	private double volume = -3.4028234663852886E38;
	/**
	 * Holds the centroid offset from the start; computeCentroidTime
	 * returns an actual time.
	 */
	private double centroidMinutes = -3.4028234663852886E38;

	private double weightedSum = -3.4028234663852886E38;
	private double peakValue = -3.4028234663852886E38;
	private HecDoubleArray inflowValues = null;
	private HecDoubleArray outflowValues = null;
	private HecDoubleArray storageValues = null;
	private HecDoubleArray elevationValues = null;
	private HecDoubleArray timeValues = null;

	private int[] flagIndices = null;
	private HecDoubleArray lowerBound = null;
	private HecDoubleArray upperBound = null;

	private double peakTime = -3.4028234663852886E38;
	private double meanValue = -3.4028234663852886E38;
	private double minValue = -3.4028234663852886E38;
	private double maxValue = -3.4028234663852886E38;
	private double rangeValue = -3.4028234663852886E38;
	private double startValue = -3.4028234663852886E38;
	private double endValue = -3.4028234663852886E38;
	private double totalValue = -3.4028234663852886E38;
	private double sumValue = -3.4028234663852886E38;
	private double sumSquares = -3.4028234663852886E38;
	private double varianceValue = -3.4028234663852886E38;
	private double stdDevValue = -3.4028234663852886E38;
	private double skewValue = -3.4028234663852886E38;
	private double kurtosisValue = -3.4028234663852886E38;
	private double intervalValue = -3.4028234663852886E38;
	private double centroidValue = -3.4028234663852886E38;
	private double baseValue = -3.4028234663852886E38;
	
	public VolumeCalculator()
	{
		super();
	}
	/**
	 * Constructor.
	 * @param td time series to compute statistics on.
	 */
	public VolumeCalculator(TimeSeriesData td)
	{
		super(td);
	}

	/**
	 * computeVolume
	 * Uses the trapezoidal rule to numerically integrate the time series and
	 * compute volume. Handles invalid data that crops up in the periods.
	 * @return The volume of the time series.
	 */
	public double computeVolume()
	{
		// Once computed, the cached volume is returned without rechecking the series.
		if( volume != -3.4028234663852886E38 )
			return volume;

		// Check the series.
		checkSeries();

		// Now carry out the computation
		int count = series.getNumberValues();
		double total = 0.0;
		double[] data = series.getValues();

		// Trapezoidal rule: the two end values get half weight and undefined values add nothing.
		// For example, values 2, 4, 6 sum to 1 + 4 + 3 = 8 before scaling. With a single value it
		// counts twice at half weight, so it contributes in full.
		if( data[0] != -3.4028234663852886E38 )
		{
			total = 0.5 * data[0];
		}

		if( data[count-1] != -3.4028234663852886E38 )
		{
			total += 0.5 * data[count-1];
		}

		for( int t=1; t<count-1; t++ )
		{
			if( data[t] != -3.4028234663852886E38 )
			{
				total += data[t];
			}
		}

		// The sum is scaled by the series interval times 60.
		volume = total * series.getInterval() * 60.0;
		
		return volume;
	}
	
	/**
	 * computeCentroidTime
	 * Uses the weighted average to numerically compute the centroid and returns 
	 * it as an actual time. The centroid offset is saved and reused on later calls.
	 * @return  The centroid time. 
	 */
	public HecTime computeCentroidTime()
	{
		
		// First see if the centroid even needs computation
		if( centroidMinutes != -3.4028234663852886E38 )
		{
			// The stored offset is multiplied by the interval again and truncated to whole minutes
			// before it is added.
			HecTime ct = new HecTime(series.getStartTime());
			ct.addMinutes((int)(centroidMinutes * series.getInterval()));
			return ct;
		}

		// Check the series.
		checkSeries();

		// Compute the volume if it is not already done
		if( volume == -3.4028234663852886E38 )
		{
			computeVolume();
		}

		// If we still don't have a good volume, throw error.
		if( volume == -3.4028234663852886E38 )
		{
			throw new ArithmeticException("Tssc: Could not compute valid volume");
		}

		// Now compute moment
		int count = series.getNumberValues();
		double[] data = series.getValues();
		double moment = 0.0;
		// Each step's trapezoid area is weighted at its midpoint, t + 0.5. A volume of zero or
		// below puts the centroid at the start time instead of dividing.
		for( int t=0; t<count-1; t++ )
		{
			if( data[t] != -3.4028234663852886E38 && data[t+1] != -3.4028234663852886E38 )
			{
				moment += (0.5 * (data[t] + data[t+1])) * (t + 0.5);
			}
		}

		// Divide the moment by the volume (take care to divide by zero)
		if( volume > 0.0 )
			centroidMinutes = moment * series.getInterval() * 60.0 / volume;
		else
			centroidMinutes = 0.0;
		
		// Compute and return centroid time value
		HecTime ct = new HecTime(series.getStartTime());
		
		// Modify
		ct.addMinutes((int)(centroidMinutes * series.getInterval()));
		return ct;
	}

	/** The peak of the series (the summaries show it as the peak), or the missing value. */
	public double getStartValue()
	{
		return getPeakValue();
	}

	/** The time of the peak of the series. */
	public HecTime getStartTime()
	{
		return getPeakTime();
	}
}
