package hec.io;

/**
 * The spans one log file covers: hour, day, week (from Sunday), month and year.
 */
public interface LogTimeIntervals {
	public static final String[] TIME_INTERVALS = { "hr", "dy", "wk", "mo", "yr" };
}
