package hec.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The interval of a data set's values, named as a count and a unit: 15Minutes, 1Hour, 1Day,
 * 1Week, 1Month, 1Year, 1Decade. "0" (or any name that is not a count and unit) is irregular.
 * Month, year and decade intervals are calendar intervals, stepped by the calendar.
 */
public class Interval implements Serializable {
	private static final Pattern NAME = Pattern.compile("(\\d+)\\s*([A-Za-z]+)");
	private static final String[] UNITS = { "Minute", "Hour", "Day", "Week", "Month", "Year", "Decade" };
	private static final long[] UNIT_MILLIS = { 60000L, 3600000L, 86400000L, 604800000L, 2592000000L,
		31536000000L, 315360000000L };
	/** Calendar months in one of each unit, 0 for a fixed-length unit. */
	private static final int[] UNIT_MONTHS = { 0, 0, 0, 0, 1, 12, 120 };

	private final String interval;

	public Interval(String interval) {
		this.interval = interval == null ? "0" : interval.trim();
	}

	public Interval(Interval other) {
		interval = other.interval;
	}

	/** {count, unit index}, or null when irregular. */
	private static int[] parse(String interval) {
		Matcher m = NAME.matcher(interval == null ? "" : interval.trim());
		if (!m.matches()) return null;
		int count = Integer.parseInt(m.group(1));
		String unit = m.group(2);
		for (int i = 0; i < UNITS.length; i++) {
			if (unit.equalsIgnoreCase(UNITS[i]) || unit.equalsIgnoreCase(UNITS[i] + "s"))
				return count > 0 ? new int[] { count, i } : null;
		}
		return null;
	}

	public boolean isRegular() {
		return parse(interval) != null;
	}

	public boolean isNotRegular() {
		return !isRegular();
	}

	public String getInterval() {
		return interval;
	}

	public String toString() {
		return interval;
	}

	public boolean equals(Object o) {
		return o instanceof Interval && ((Interval)o).interval.equalsIgnoreCase(interval);
	}

	public int hashCode() {
		return interval.toUpperCase().hashCode();
	}

	/** The length in milliseconds (a month counts 30 days, a year 365); 0 when irregular. */
	public long getMillis() {
		int[] p = parse(interval);
		return p == null ? 0 : p[0] * UNIT_MILLIS[p[1]];
	}

	public int getSeconds() {
		return (int)(getMillis() / 1000L);
	}

	public int getMinutes() {
		return (int)(getMillis() / 60000L);
	}

	/** The latest top of the interval in the zone at or before the time; the time itself when irregular. */
	public static long getTimeAtTopOfIntervalOnOrBefore(long millis, String interval, TimeZone tz) {
		int[] p = parse(interval);
		if (p == null) return millis;
		if (UNIT_MONTHS[p[1]] == 0) {
			long len = p[0] * UNIT_MILLIS[p[1]];
			// weeks start on Sunday: 04Jan1970 is the first Sunday after the epoch
			long base = p[1] == 3 ? 3 * 86400000L : 0;
			long local = millis + tz.getOffset(millis) - base;
			long top = Math.floorDiv(local, len) * len + base;
			return top - tz.getOffset(top - tz.getOffset(millis));
		}
		int months = p[0] * UNIT_MONTHS[p[1]];
		Calendar c = Calendar.getInstance(tz);
		c.setTimeInMillis(millis);
		int index = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
		index = Math.floorDiv(index, months) * months;
		c.clear();
		c.set(Math.floorDiv(index, 12), Math.floorMod(index, 12), 1, 0, 0, 0);
		return c.getTimeInMillis();
	}

	/** The earliest top of the interval in the zone at or after the time. */
	public static long getTimeAtTopOfIntervalOnOrAfter(long millis, String interval, TimeZone tz) {
		long top = getTimeAtTopOfIntervalOnOrBefore(millis, interval, tz);
		return top == millis ? top : getTimeAtNextInterval(top, interval, tz);
	}

	/** The time one interval later (by the calendar for months and years). */
	public static long getTimeAtNextInterval(long millis, String interval, TimeZone tz) {
		int[] p = parse(interval);
		if (p == null) return millis;
		if (UNIT_MONTHS[p[1]] == 0) return millis + p[0] * UNIT_MILLIS[p[1]];
		Calendar c = Calendar.getInstance(tz);
		c.setTimeInMillis(millis);
		c.add(Calendar.MONTH, p[0] * UNIT_MONTHS[p[1]]);
		return c.getTimeInMillis();
	}
}
