package hms.model.optimization;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/** Peak flow, time of peak and volume of the simulated and observed flow, and the objective value. */
public class FitResult
{
	/** The statistics of one flow series. */
	public static class Summary
	{
		public HecDouble peakFlow = new HecDouble();
		public HecTime peakTime = new HecTime();
		public HecDouble volume = new HecDouble();
	}

	public final Summary simulated = new Summary();
	public final Summary observed = new Summary();
	public double objective = -Float.MAX_VALUE;
}
