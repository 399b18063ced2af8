package ralmeZo;

import hec.heclib.util.intContainer;

import java.util.Arrays;

/**
 * Provides the frequency-based hypothetical storm: a balanced (alternating block) hyetograph
 * built from point depths of given frequency for the standard durations.
 */
public class FreqBasedHypStorm
{
	private static final int ROUTINE = 16;
	/** The standard durations, in minutes, of the depths given. */
	private static final int[] DURATIONS = {5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400};

	/**
	 * Computes the hyetograph.
	 *
	 * @param interval the time interval in minutes.
	 * @param returnPeriod the return period (years) whose partial-duration depths are turned into
	 *        annual-series depths (factors 0.88, 0.96, 0.99 for 2, 5, 10 years); 0 for none.
	 * @param area the storm area in km2, for the depth-area reduction.
	 * @param depthCount the number of depths: the storm lasts the duration of the last.
	 * @param depths point depths (mm) for the standard durations 5 min to 10 days.
	 * @param percentBeforePeak the position of the peak, in percent of the storm duration.
	 * @param capacity the length of precipitation.
	 * @param count the number of values computed (return value).
	 * @param precipitation the depth (mm) per interval, after a zero at the storm start.
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int a(int interval, int returnPeriod, double area, int depthCount,
		double[] depths, int percentBeforePeak, int capacity, intContainer count,
		double[] precipitation, StringBuffer errorMessage)
	{
		count.value = 0;
		if (interval <= 0 || depthCount < 1 || depthCount > DURATIONS.length || area < 0.0
			|| DURATIONS[depthCount - 1] < interval) {
			errorMessage.append("interval, area or number of depths out of range");
			return Util.jniEncodeErrorCode(1, 3, ROUTINE);
		}
		for (int i = 0; i < depthCount; i++) {
			if (depths[i] <= 0.0 || (i > 0 && depths[i] < depths[i - 1])) {
				errorMessage.append("depths must be positive and grow with duration");
				return Util.jniEncodeErrorCode(6, 3, ROUTINE);
			}
		}
		double factor = returnPeriod == 2 ? 0.88 : returnPeriod == 5 ? 0.96 : returnPeriod == 10 ? 0.99 : 1.0;
		int blocks = DURATIONS[depthCount - 1] / interval;
		double[] increments = new double[blocks];
		double previous = 0.0;
		for (int k = 1; k <= blocks; k++) {
			double cumulative = factor * reduction(k * interval, area)
				* depth(k * interval, depthCount, depths);
			increments[k - 1] = Math.max(0.0, cumulative - previous);
			previous = Math.max(previous, cumulative);
		}
		return store(balance(increments, percentBeforePeak * blocks / 100), capacity, count,
			precipitation, errorMessage, ROUTINE);
	}

	/**
	 * Puts the storm after a leading zero into precipitation, up to its capacity (a warning of the
	 * routine past it); count receives the number of values.
	 */
	static int store(double[] storm, int capacity, intContainer count, double[] precipitation,
		StringBuffer errorMessage, int routine)
	{
		int code = 0;
		int n = storm.length + 1;
		if (n > capacity) {
			n = capacity;
			errorMessage.append("storm truncated at the array size");
			code = Util.jniEncodeErrorCode(2, 2, routine);
		}
		if (n > 0) precipitation[0] = 0.0;
		for (int i = 1; i < n; i++)
			precipitation[i] = storm[i - 1];
		count.value = n;
		return code;
	}

	/**
	 * Arranges the blocks of a storm: the largest at position peak, the next ones alternately
	 * after and before it.
	 */
	static double[] balance(double[] increments, int peak)
	{
		int blocks = increments.length;
		double[] sorted = increments.clone();
		Arrays.sort(sorted);
		double[] storm = new double[blocks];
		peak = Math.min(blocks - 1, Math.max(0, peak));
		int after = peak, before = peak, next = blocks - 1;
		storm[peak] = sorted[next--];
		while (next >= 0) {
			boolean late = (after + 1 < blocks) && ((blocks - 1 - next) % 2 == 1 || before == 0);
			storm[late ? ++after : --before] = sorted[next--];
		}
		return storm;
	}

	/** Point depth for a duration (minutes), log-log between the standard durations. */
	private static double depth(double minutes, int depthCount, double[] depths)
	{
		if (minutes <= DURATIONS[0]) return depths[0] * minutes / DURATIONS[0];
		int i = 1;
		while (i < depthCount - 1 && minutes > DURATIONS[i]) i++;
		double f = Math.log(minutes / DURATIONS[i - 1]) / Math.log((double) DURATIONS[i] / DURATIONS[i - 1]);
		return depths[i - 1] * Math.pow(depths[i] / depths[i - 1], f);
	}

	/** Depth-area reduction factor for a duration (minutes) and area (km2), from the TP-29 curves. */
	static double reduction(double minutes, double area)
	{
		double t = Math.pow(minutes / 60.0, 0.25);
		return 1.0 - Math.exp(-1.1 * t) + Math.exp(-1.1 * t - 0.01 * area / 2.589988);
	}
}
