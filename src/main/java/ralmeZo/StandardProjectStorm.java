package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Provides the Standard Project Storm: a 96-hour storm whose depth over the area is the index
 * precipitation (the 96-hour depth over 200 square miles) times the transposition coefficient and
 * the depth-area ratio of the area to 200 square miles, arranged as a balanced storm peaking in
 * the third day. The fractions of the 96-hour depth that fall in the most intense 1 to 96 hours
 * are those below; the Southwestern Division criteria use a more intense set.
 */
public class StandardProjectStorm
{
	private static final int ROUTINE = 15;
	private static final double[] HOURS = {1, 6, 12, 24, 48, 72, 96};
	private static final double[] FRACTIONS = {0.12, 0.38, 0.50, 0.67, 0.83, 0.93, 1.0};
	private static final double[] SWD_FRACTIONS = {0.15, 0.45, 0.58, 0.75, 0.88, 0.96, 1.0};

	/**
	 * Computes the storm.
	 *
	 * @param interval the time interval in minutes.
	 * @param indexPrecipitation the 96-hour depth over 200 square miles, in mm.
	 * @param transposition the transposition coefficient.
	 * @param area the storm area in km2.
	 * @param southwestDivision true to use the Southwestern Division criteria.
	 * @param capacity the length of precipitation.
	 * @param count the number of values computed, the leading zero included (return value).
	 * @param precipitation the depth (mm) per interval from index 1; index 0 is 0.
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int a(int interval, double indexPrecipitation, double transposition,
		double area, boolean southwestDivision, int capacity, intContainer count,
		double[] precipitation, StringBuffer errorMessage)
	{
		count.value = 0;
		if (interval <= 0 || interval > 96 * 60 || indexPrecipitation < 0.0 || transposition < 0.0
			|| area <= 0.0) {
			errorMessage.append("interval, index precipitation, transposition or area out of range");
			return Util.jniEncodeErrorCode(1, 3, ROUTINE);
		}
		double[] fractions = southwestDivision ? SWD_FRACTIONS : FRACTIONS;
		double total = indexPrecipitation * transposition * FreqBasedHypStorm.reduction(96 * 60, area)
			/ FreqBasedHypStorm.reduction(96 * 60, 200.0 * 2.589988);
		int blocks = 96 * 60 / interval;
		double[] increments = new double[blocks];
		double previous = 0.0;
		for (int k = 1; k <= blocks; k++) {
			double hours = k * interval / 60.0, fraction;
			if (hours <= HOURS[0]) fraction = fractions[0] * hours;
			else {
				int i = 1;
				while (i < HOURS.length - 1 && hours > HOURS[i]) i++;
				fraction = fractions[i - 1] + (fractions[i] - fractions[i - 1])
					* Math.log(hours / HOURS[i - 1]) / Math.log(HOURS[i] / HOURS[i - 1]);
			}
			increments[k - 1] = total * fraction - previous;
			previous = total * fraction;
		}
		// the peak lies in the middle of the third day, at 60 of the 96 hours
		return FreqBasedHypStorm.store(FreqBasedHypStorm.balance(increments, blocks * 60 / 96),
			capacity, count, precipitation, errorMessage, ROUTINE);
	}
}
