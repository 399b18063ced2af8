package hec.data;

import java.io.Serializable;

/**
 * The offset in seconds of regular values from the tops of their interval. Integer.MAX_VALUE
 * means not yet known, Integer.MIN_VALUE not applicable (irregular data).
 */
public class IntervalOffset implements Serializable {
	private final int offset;

	/** An offset must lie from 0 to below the interval's length. */
	public IntervalOffset(int offsetSeconds, int intervalSeconds) throws IllegalIntervalOffsetException {
		if (offsetSeconds != Integer.MAX_VALUE && offsetSeconds != Integer.MIN_VALUE
				&& (offsetSeconds < 0 || (intervalSeconds > 0 && offsetSeconds >= intervalSeconds)))
			throw new IllegalIntervalOffsetException("Interval offset " + getIntervalOffsetString(offsetSeconds)
				+ " is outside an interval of " + intervalSeconds + " seconds");
		offset = offsetSeconds;
	}

	public int getOffset() {
		return offset;
	}

	/** The offset as days, hours, minutes and seconds, e.g. 1Hour15Minutes; 0 for none. */
	public static String getIntervalOffsetString(int offsetSeconds) {
		if (offsetSeconds == Integer.MAX_VALUE) return "Undefined";
		if (offsetSeconds == Integer.MIN_VALUE) return "Not Applicable";
		if (offsetSeconds == 0) return "0";
		StringBuilder sb = new StringBuilder(offsetSeconds < 0 ? "-" : "");
		long s = Math.abs((long)offsetSeconds);
		long[] sizes = { 86400, 3600, 60, 1 };
		String[] names = { "Day", "Hour", "Minute", "Second" };
		for (int i = 0; i < sizes.length; i++) {
			long n = s / sizes[i];
			s %= sizes[i];
			if (n > 0) sb.append(n).append(names[i]).append(n > 1 ? "s" : "");
		}
		return sb.toString();
	}
}
