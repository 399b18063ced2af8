package hec.heclib.util;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

/**
 * A date and time held as a day number (julian day 1 is 01Jan1900) and the seconds past that day's
 * midnight. value() gives the time in units of the time increment (0 seconds, 1 minutes, the
 * default, 2 hours, 3 days), so a minute time's value() is julian * 1440 + minutes past midnight:
 * the number stored in TimeSeriesContainer.times.
 * Midnight is shown as 2400 of the day before (31Jan2000, 24:00) unless the time, or every time
 * through setAlwaysShowTimeAsBeginningOfDay, shows it as the beginning of the day (01Feb2000,
 * 00:00); the date parts (julian, year, month, day, dayOfYear) follow what is shown.
 * Dates parse as 01Jan2000, 1 January 2000, January 1, 2000, 1/31/2000 (month first) or
 * 2000-01-31; times as 0100, 01:00, 01:00:30 or 2400. A date without a time is its 0000.
 * Date styles: 4 gives 01Jan2000, 7 gives 01 Jan 2000, any other 1 January 2000; adding 100 gives
 * upper case.
 */
public class HecTime implements Serializable {

	public static final int SECOND_INCREMENT = 0;
	public static final int MINUTE_INCREMENT = 1;
	public static final int HOUR_INCREMENT = 2;
	public static final int DAY_INCREMENT = 3;
	static final int[] INCREMENT_SECONDS = { 1, 60, 3600, 86400 };
	static final int MONTH_MINUTES = 43200;
	static final int YEAR_MINUTES = 525600;

	private static boolean _alwaysBeginningOfDay = false;

	private int _day;
	private int _seconds;
	private boolean _defined = false;
	private int _increment = MINUTE_INCREMENT;
	private boolean _beginningOfDay = false;

	public HecTime() {
	}

	public HecTime(int increment) {
		setTimeIncrement(increment);
	}

	public HecTime(int value, int increment) {
		setTimeIncrement(increment);
		set(value);
	}

	/** The wall time of a Date in a zone offsetMinutes ahead of UTC. */
	public HecTime(Date date, int offsetMinutes) {
		setTimeInMillis(date.getTime(), offsetMinutes);
	}

	public HecTime(HecTime time) {
		_increment = time._increment;
		_beginningOfDay = time._beginningOfDay;
		set(time);
	}

	public HecTime(String dateAndTime) {
		set(dateAndTime);
	}

	public HecTime(String dateAndTime, int increment) {
		setTimeIncrement(increment);
		set(dateAndTime);
	}

	public HecTime(String date, String time) {
		set(date, time);
	}

	public HecTime(String date, String time, int increment) {
		setTimeIncrement(increment);
		set(date, time);
	}

	public static void setAlwaysShowTimeAsBeginningOfDay(boolean show) {
		_alwaysBeginningOfDay = show;
	}

	public void showTimeAsBeginningOfDay(boolean show) {
		_beginningOfDay = show;
	}

	private boolean beginning() {
		return _beginningOfDay || _alwaysBeginningOfDay;
	}

	public void setTimeIncrement(int increment) {
		if (increment >= SECOND_INCREMENT && increment <= DAY_INCREMENT)
			_increment = increment;
	}

	public int timeIncrement() {
		return _increment;
	}

	public int getTimeIncrement() {
		return _increment;
	}

	public boolean isDefined() {
		return _defined;
	}

	public void setUndefined() {
		_defined = false;
		_day = 0;
		_seconds = 0;
	}

	/** Seconds since the base, day 0 at 0000. */
	private long total() {
		return _day * 86400L + _seconds;
	}

	/** Sets the time from seconds since the base, keeping midnight as shown. */
	private void setTotal(long seconds) {
		_defined = true;
		_day = (int)Math.floorDiv(seconds, 86400L);
		_seconds = (int)Math.floorMod(seconds, 86400L);
		if (_seconds == 0 && !beginning()) {
			_day--;
			_seconds = 86400;
		}
	}

	/** The day shown, following the midnight convention. */
	private int shownDay() {
		if (_seconds == 0 && !beginning()) return _day - 1;
		if (_seconds == 86400 && beginning()) return _day + 1;
		return _day;
	}

	private int shownSeconds() {
		if (_seconds == 0 && !beginning()) return 86400;
		if (_seconds == 86400 && beginning()) return 0;
		return _seconds;
	}

	public void set(HecTime time) {
		if (time == null || !time._defined) {
			setUndefined();
			return;
		}
		_defined = true;
		_day = time._day;
		_seconds = time._seconds;
	}

	/** Sets the time from a value in units of the time increment; Integer.MIN_VALUE is undefined. */
	public void set(int value) {
		if (value == Integer.MIN_VALUE) setUndefined();
		else setTotal((long)value * INCREMENT_SECONDS[_increment]);
	}

	public void setMinutes(int minutes) {
		setTotal(minutes * 60L);
	}

	/** Sets from a julian day and minutes past its midnight (1440 is its 2400). */
	public void setJulian(int julian, int minutes) {
		_defined = true;
		_day = julian;
		_seconds = minutes * 60;
		if (_seconds < 0 || _seconds > 86400) setTotal(total());
	}

	public void setYearMonthDay(int year, int month, int day, int minutes) {
		setJulian(iymdjl(year, month, day), minutes);
	}

	/** Parses a date and time (or a date alone); returns 0, or -1 leaving the time undefined. */
	public int set(String dateAndTime) {
		int[] dt = parseDateAndTime(dateAndTime);
		if (dt == null) {
			setUndefined();
			return -1;
		}
		_defined = true;
		_day = dt[0];
		_seconds = dt[1];
		return 0;
	}

	public int set(String date, String time) {
		int day = parseDate(date);
		int seconds = (time == null || time.trim().length() == 0) ? 0 : parseTime(time);
		if (day == Integer.MIN_VALUE || seconds < 0) {
			setUndefined();
			return -1;
		}
		_defined = true;
		_day = day;
		_seconds = seconds;
		return 0;
	}

	/** Sets the date and keeps the time of day (0000 if the time was undefined). */
	public int setDate(String date) {
		int day = parseDate(date);
		if (day == Integer.MIN_VALUE) return -1;
		if (!_defined) _seconds = 0;
		_defined = true;
		_day = day;
		return 0;
	}

	/** Sets the time of day and keeps the date. */
	public int setTime(String time) {
		int seconds = parseTime(time);
		if (seconds < 0) return -1;
		if (!_defined) _day = shownDay();
		_defined = true;
		_seconds = seconds;
		return 0;
	}

	/** Sets the current local time, cut to the time increment. */
	public void setCurrent() {
		long now = System.currentTimeMillis();
		now += TimeZone.getDefault().getOffset(now);
		long unit = INCREMENT_SECONDS[_increment];
		setTotal(Math.floorDiv(Math.floorDiv(now, 1000L) + EPOCH_SECONDS, unit) * unit);
	}

	/** Drops the part of the time finer than the increment. */
	public void cleanTime() {
		if (!_defined) return;
		long unit = INCREMENT_SECONDS[_increment];
		setTotal(Math.floorDiv(total(), unit) * unit);
	}


	/** Milliseconds since 1970 UTC of this time taken in a zone offsetMinutes ahead of UTC. */
	public long getTimeInMillis(int offsetMinutes) {
		return (total() - EPOCH_SECONDS - offsetMinutes * 60L) * 1000L;
	}

	public long getTimeInMillis() {
		return getTimeInMillis(0);
	}

	public void setTimeInMillis(long millis, int offsetMinutes) {
		setTotal(Math.floorDiv(millis, 1000L) + EPOCH_SECONDS + offsetMinutes * 60L);
	}

	public void setTimeInMillis(long millis) {
		setTimeInMillis(millis, 0);
	}

	public Date getJavaDate(int offsetMinutes) {
		return new Date(getTimeInMillis(offsetMinutes));
	}

	/** The time in units of the time increment; Integer.MIN_VALUE when undefined. */
	public int value() {
		if (!_defined) return Integer.MIN_VALUE;
		return (int)Math.floorDiv(total(), (long)INCREMENT_SECONDS[_increment]);
	}

	public int getMinutes() {
		if (!_defined) return Integer.MIN_VALUE;
		return (int)Math.floorDiv(total(), 60L);
	}

	public int julian() {
		return _defined ? shownDay() : Integer.MIN_VALUE;
	}

	public int minutesSinceMidnight() {
		return _defined ? shownSeconds() / 60 : Integer.MIN_VALUE;
	}

	public int secondsSinceMidnight() {
		return _defined ? shownSeconds() : Integer.MIN_VALUE;
	}

	private int[] ymd() {
		int[] ymd = new int[3];
		jliymd(shownDay(), ymd);
		return ymd;
	}

	public int year() {
		return _defined ? ymd()[0] : Integer.MIN_VALUE;
	}

	public int month() {
		return _defined ? ymd()[1] : Integer.MIN_VALUE;
	}

	public int day() {
		return _defined ? ymd()[2] : Integer.MIN_VALUE;
	}

	public int hour() {
		return _defined ? shownSeconds() / 3600 : Integer.MIN_VALUE;
	}

	public int minute() {
		return _defined ? (shownSeconds() / 60) % 60 : Integer.MIN_VALUE;
	}

	public int second() {
		return _defined ? shownSeconds() % 60 : Integer.MIN_VALUE;
	}

	public int dayOfYear() {
		if (!_defined) return Integer.MIN_VALUE;
		return shownDay() - iymdjl(ymd()[0], 1, 1) + 1;
	}

	/** 1 is Sunday, 7 Saturday. */
	public int dayOfWeek() {
		if (!_defined) return Integer.MIN_VALUE;
		// julian day 1, 01Jan1900, was a Monday
		return Math.floorMod(shownDay(), 7) + 1;
	}

	/** The date as yyyymmdd. */
	public int isoDate() {
		if (!_defined) return Integer.MIN_VALUE;
		int[] ymd = ymd();
		return ymd[0] * 10000 + ymd[1] * 100 + ymd[2];
	}

	/** The time of day as hhmmss. */
	public int isoTime() {
		if (!_defined) return Integer.MIN_VALUE;
		return hour() * 10000 + minute() * 100 + second();
	}

	public String date() {
		return date(2);
	}

	public String date(int style) {
		return _defined ? juldat(shownDay(), style) : "";
	}

	/** hh:mm, or hh:mm:ss for a second time with seconds; "" when undefined. */
	public String time() {
		if (!_defined) return "";
		String s = two(hour()) + ":" + two(minute());
		if (_increment == SECOND_INCREMENT && second() != 0) s += ":" + two(second());
		return s;
	}

	/** hhmm. */
	public String hourMinutes() {
		return _defined ? two(hour()) + two(minute()) : "";
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : Integer.toString(n);
	}

	public String dateAndTime() {
		return dateAndTime(2);
	}

	public String dateAndTime(int style) {
		return _defined ? date(style) + ", " + time() : "";
	}

	public String toString() {
		return dateAndTime(4);
	}

	public String toString(int style) {
		return dateAndTime(style);
	}

	public void add(int increments) {
		if (_defined) setTotal(total() + (long)increments * INCREMENT_SECONDS[_increment]);
	}

	public void subtract(int increments) {
		add(-increments);
	}

	/** Becomes the difference this - time (value() then gives it in increments). */
	public void subtract(HecTime time) {
		if (_defined && time != null && time._defined) setTotal(total() - time.total());
	}

	public void addSeconds(int seconds) {
		if (_defined) setTotal(total() + seconds);
	}

	public void subtractSeconds(int seconds) {
		addSeconds(-seconds);
	}

	public void addMinutes(int minutes) {
		if (_defined) setTotal(total() + minutes * 60L);
	}

	public void subtractMinutes(int minutes) {
		addMinutes(-minutes);
	}

	public void addDays(int days) {
		if (_defined) setTotal(total() + days * 86400L);
	}

	/**
	 * Moves the time by count intervals of intervalMinutes. Month (43200 or more, below a year)
	 * and year (525600 or more) intervals step in calendar months and years; a time at the end
	 * of a month stays at the end of the month.
	 */
	public void increment(int count, int intervalMinutes) {
		if (!_defined) return;
		int months = calendarMonths(intervalMinutes);
		if (months == 0) {
			addMinutes(count * intervalMinutes);
			return;
		}
		// work on the beginning-of-day form, so 31Jan 2400 (01Feb 0000) steps to 01Mar 0000
		long t = total();
		int day = (int)Math.floorDiv(t, 86400L);
		long secs = Math.floorMod(t, 86400L);
		int[] ymd = new int[3];
		jliymd(day, ymd);
		int m = ymd[1] - 1 + count * months;
		int year = ymd[0] + Math.floorDiv(m, 12);
		int month = Math.floorMod(m, 12) + 1;
		int d = Math.min(ymd[2], daysInMonth(year, month));
		setTotal(iymdjl(year, month, d) * 86400L + secs);
	}

	/** Months in a calendar interval, 0 for a fixed-length one. */
	static int calendarMonths(int intervalMinutes) {
		if (intervalMinutes >= YEAR_MINUTES) return 12 * (intervalMinutes / YEAR_MINUTES);
		if (intervalMinutes >= MONTH_MINUTES) return intervalMinutes / MONTH_MINUTES;
		return 0;
	}

	static int daysInMonth(int year, int month) {
		return iymdjl(year, month + 1, 1) - iymdjl(year, month, 1);
	}

	/** Whole intervals from this time to end, in calendar steps for month and year intervals. */
	public int computeNumberIntervals(HecTime end, int intervalMinutes) {
		return computeNumberIntervals(getMinutes(), end.getMinutes(), intervalMinutes);
	}

	public static int computeNumberIntervals(int startMinutes, int endMinutes, int intervalMinutes) {
		if (intervalMinutes <= 0) return 0;
		int months = calendarMonths(intervalMinutes);
		if (months == 0) return (endMinutes - startMinutes) / intervalMinutes;
		HecTime t = new HecTime(1);
		t.setMinutes(startMinutes);
		int n = (int)((endMinutes - (long)startMinutes) / (30L * 1440 * months)) + 1;
		t.increment(n, intervalMinutes);
		while (t.getMinutes() > endMinutes && n > -Integer.MAX_VALUE) {
			t.increment(-1, intervalMinutes);
			n--;
		}
		return n;
	}

	/** Number of periods of intervalMinutes from julian1 minutes1 to julian2 minutes2. */
	public static int nopers(int intervalMinutes, int julian1, int minutes1, int julian2, int minutes2) {
		return computeNumberIntervals(julian1 * 1440 + minutes1, julian2 * 1440 + minutes2, intervalMinutes);
	}

	/**
	 * Parses a time window, "start, end" or "start end" (each a date and time), into start and end.
	 * Returns 0, or -1 when either part does not parse.
	 */
	public static int getTimeWindow(String window, HecTime start, HecTime end) {
		if (window == null) return -1;
		String s = window.trim();
		int comma = s.indexOf(',');
		String[] parts = null;
		if (comma > 0 && s.indexOf(',', comma + 1) < 0 && parseDateAndTime(s.substring(0, comma)) != null) {
			parts = new String[] { s.substring(0, comma), s.substring(comma + 1) };
		}
		else {
			String[] tokens = s.replace(',', ' ').trim().split("\\s+");
			for (int i = 1; i < tokens.length && parts == null; i++) {
				StringBuilder a = new StringBuilder(), b = new StringBuilder();
				for (int j = 0; j < tokens.length; j++) (j < i ? a : b).append(tokens[j]).append(' ');
				if (parseDateAndTime(a.toString()) != null && parseDateAndTime(b.toString()) != null)
					parts = new String[] { a.toString(), b.toString() };
			}
		}
		if (parts == null || start.set(parts[0]) != 0 || end.set(parts[1]) != 0) return -1;
		return 0;
	}

	public boolean equalTo(HecTime time) {
		return compare(time) == 0;
	}

	public boolean notEqualTo(HecTime time) {
		return !equalTo(time);
	}

	public boolean lessThan(HecTime time) {
		return compare(time) == -1;
	}

	public boolean lessThanEqualTo(HecTime time) {
		int c = compare(time);
		return c == -1 || c == 0;
	}

	public boolean greaterThan(HecTime time) {
		return compare(time) == 1;
	}

	public boolean greaterThanEqualTo(HecTime time) {
		int c = compare(time);
		return c == 1 || c == 0;
	}

	/** -1, 0 or 1 as this time is before, at or after time. */
	public int compareTimes(HecTime time) {
		return compare(time);
	}

	/** 2 when either time is undefined. */
	private int compare(HecTime time) {
		if (time == null || !_defined || !time._defined) return 2;
		long a = total(), b = time.total();
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public boolean equals(Object o) {
		if (!(o instanceof HecTime)) return false;
		HecTime t = (HecTime)o;
		return _defined == t._defined && (!_defined || total() == t.total());
	}

	public int hashCode() {
		return _defined ? Long.hashCode(total()) : 0;
	}

	// ---- calendar ----

	/** Days from 0000-03-01 to the date, proleptic Gregorian. */
	private static long daysFromCivil(long y, long m, long d) {
		y -= m <= 2 ? 1 : 0;
		long era = Math.floorDiv(y, 400);
		long yoe = y - era * 400;
		long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe;
	}

	private static final long BASE = daysFromCivil(1899, 12, 31);
	/** Seconds from the base to 01Jan1970 0000. */
	static final long EPOCH_SECONDS = iymdjl(1970, 1, 1) * 86400L;

	/** Julian day of a year, month and day; months and days out of range carry over. */
	static int iymdjl(int year, int month, int day) {
		int y = year + Math.floorDiv(month - 1, 12);
		int m = Math.floorMod(month - 1, 12) + 1;
		return (int)(daysFromCivil(y, m, 1) - BASE) + day - 1;
	}

	/** Year, month and day of a julian day into ymd. */
	static void jliymd(int julian, int[] ymd) {
		long z = julian + BASE;
		long era = Math.floorDiv(z, 146097);
		long doe = z - era * 146097;
		long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
		long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
		long mp = (5 * doy + 2) / 153;
		long d = doy - (153 * mp + 2) / 5 + 1;
		long m = mp < 10 ? mp + 3 : mp - 9;
		long y = yoe + era * 400 + (m <= 2 ? 1 : 0);
		ymd[0] = (int)y;
		ymd[1] = (int)m;
		ymd[2] = (int)d;
	}

	/** The date of a julian day in a date style (see the class comment). */
	static String juldat(int julian, int style) {
		int[] ymd = new int[3];
		jliymd(julian, ymd);
		String month = MONTHS[ymd[1] - 1];
		String day = ymd[2] < 10 ? "0" + ymd[2] : Integer.toString(ymd[2]);
		String year = Integer.toString(ymd[0]);
		String s;
		switch (style % 100) {
			case 4: s = day + month.substring(0, 3) + year; break;
			case 7: s = day + " " + month.substring(0, 3) + " " + year; break;
			default: s = ymd[2] + " " + month + " " + year;
		}
		return style >= 100 ? s.toUpperCase() : s;
	}

	// ---- parsing ----

	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
		"August", "September", "October", "November", "December" };

	static int monthNumber(String name) {
		if (name.length() < 3) return 0;
		for (int i = 0; i < 12; i++) {
			if (MONTHS[i].regionMatches(true, 0, name, 0, name.length())) return i + 1;
		}
		return 0;
	}

	/** {day, seconds} of a date with an optional time, or null. */
	static int[] parseDateAndTime(String s) {
		if (s == null) return null;
		s = s.trim();
		if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}[T ].*")) {
			int sep = s.indexOf('T') > 0 ? s.indexOf('T') : s.indexOf(' ');
			int day = parseDate(s.substring(0, sep));
			int secs = parseTime(s.substring(sep + 1));
			return (day == Integer.MIN_VALUE || secs < 0) ? null : new int[] { day, secs };
		}
		int day = parseDate(s);
		if (day != Integer.MIN_VALUE) return new int[] { day, 0 };
		String t = s.replace(',', ' ').trim();
		int sp = t.lastIndexOf(' ');
		if (sp < 0) {
			// 01Jan20000100 is not accepted; 01Jan2000:0100 style joined forms are
			int colon = t.indexOf(':');
			if (colon < 0) return null;
			sp = colon;
		}
		day = parseDate(t.substring(0, sp));
		int secs = parseTime(t.substring(sp + 1));
		if (day == Integer.MIN_VALUE || secs < 0) return null;
		return new int[] { day, secs };
	}

	/** The julian day of a date, or Integer.MIN_VALUE. */
	static int parseDate(String s) {
		if (s == null) return Integer.MIN_VALUE;
		s = s.trim().replace(',', ' ').trim();
		java.util.regex.Matcher m;
		int y, mo, d;
		if ((m = java.util.regex.Pattern.compile("(\\d{1,2})\\s*([A-Za-z]{3,})\\s*(-?\\d{1,4})").matcher(s)).matches()) {
			d = Integer.parseInt(m.group(1));
			mo = monthNumber(m.group(2));
			y = parseYear(m.group(3));
		}
		else if ((m = java.util.regex.Pattern.compile("([A-Za-z]{3,})\\.?\\s+(\\d{1,2})\\s+(-?\\d{1,4})").matcher(s)).matches()) {
			mo = monthNumber(m.group(1));
			d = Integer.parseInt(m.group(2));
			y = parseYear(m.group(3));
		}
		else if ((m = java.util.regex.Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{1,4})").matcher(s)).matches()) {
			mo = Integer.parseInt(m.group(1));
			d = Integer.parseInt(m.group(2));
			y = parseYear(m.group(3));
		}
		else if ((m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s)).matches()) {
			y = Integer.parseInt(m.group(1));
			mo = Integer.parseInt(m.group(2));
			d = Integer.parseInt(m.group(3));
		}
		else return Integer.MIN_VALUE;
		if (mo < 1 || mo > 12 || d < 1 || d > daysInMonth(y, mo)) return Integer.MIN_VALUE;
		return iymdjl(y, mo, d);
	}

	/** Two-digit years are in the 1900s. */
	private static int parseYear(String s) {
		int y = Integer.parseInt(s);
		return s.length() <= 2 ? 1900 + y : y;
	}

	/** Seconds past midnight of hhmm, hh:mm, hh:mm:ss or hhmmss (86400 for 2400), or -1. */
	static int parseTime(String s) {
		if (s == null) return -1;
		s = s.trim();
		int h, mi, sec = 0;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?").matcher(s);
		if (m.matches()) {
			h = Integer.parseInt(m.group(1));
			mi = Integer.parseInt(m.group(2));
			if (m.group(3) != null) sec = Integer.parseInt(m.group(3));
		}
		else if (s.matches("\\d{3,4}")) {
			int n = Integer.parseInt(s);
			h = n / 100;
			mi = n % 100;
		}
		else if (s.matches("\\d{6}")) {
			int n = Integer.parseInt(s);
			h = n / 10000;
			mi = (n / 100) % 100;
			sec = n % 100;
		}
		else return -1;
		int secs = h * 3600 + mi * 60 + sec;
		if (mi > 59 || sec > 59 || secs > 86400) return -1;
		return secs;
	}
}
