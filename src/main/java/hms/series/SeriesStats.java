package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * Public result holder; count starts at 0 and time at HecTime(1).
 */
public class SeriesStats
{
	public int count = 0;
	public HecDouble min = new HecDouble();
	public HecTime time = new HecTime(1);
	public HecDouble max = new HecDouble();
	public HecDouble mean = new HecDouble();
	public HecDouble sum = new HecDouble();
	public HecDouble stdDev = new HecDouble();
	/** Unit system of the results (count holds the same value). */
	public int unitSystem;
	public SeriesStats()
	{
		super();
	}
}
