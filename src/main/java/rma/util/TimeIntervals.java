package rma.util;

/**
 * The interval types of a time interval: seconds, minutes, hours, days, weeks, months and years,
 * named by the first two letters.
 */
public interface TimeIntervals
{
	public static final String SECOND = "se";
	public static final String MINUTE = "mi";
	public static final String HOUR = "ho";
	public static final String DAY = "da";
	public static final String WEEK = "we";
	public static final String MONTH = "mo";
	public static final String YEAR = "ye";

	public static final String[] TIME_INTERVALS = {SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, YEAR};
}
