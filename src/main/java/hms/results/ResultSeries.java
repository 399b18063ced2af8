package hms.results;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.data.HmsTimeSeries;
import hms.model.optimization.FitResult;

/**
 * The simulated and observed flow at a result location, summed up as peak flow, time of peak and
 * volume. The volume is the depth over the drainage area (mm, or inches in English units), or the
 * plain total of flow times interval when no area is known.
 */
public abstract class ResultSeries
{
	protected HmsTimeSeries simulated;
	protected HmsTimeSeries observed;
	/** Drainage area, km2 or mi2. */
	protected double area;
	/** 1 English, 2 metric. */
	protected int unitSystem;

	public void fillSimulated(FitResult.Summary summary)
	{
		fill(simulated, summary);
	}

	public void fillObserved(FitResult.Summary summary)
	{
		fill(observed, summary);
	}

	public void release()
	{
		simulated = null;
		observed = null;
	}

	/** Leaves the summary undefined when the series is missing or holds no value. */
	protected void fill(HmsTimeSeries series, FitResult.Summary summary)
	{
		if (series == null) return;
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (series.read(tsc, false) < 0 || tsc.values == null || tsc.numberValues < 1) return;
		int peak = -1;
		double total = 0.0;
		for (int i = 0; i < tsc.numberValues; i++) {
			double q = tsc.values[i];
			if (q == -3.4028234663852886E38) continue;
			total += q;
			if (peak < 0 || q > tsc.values[peak]) peak = i;
		}
		if (peak < 0) return;
		summary.peakFlow.set(tsc.values[peak], 1);
		summary.peakTime = new HecTime();
		summary.peakTime.setMinutes(tsc.times[peak]);
		double seconds = total * series.interval() * 60.0;
		if (area > 0.0) {
			// m3 over km2 in mm; ft3 over mi2 in inches
			summary.volume.set(unitSystem == 1 ? seconds / (area * 27878400.0) * 12.0 : seconds / (area * 1000.0), 2);
		}
		else {
			summary.volume.set(seconds, 0);
		}
	}
}
