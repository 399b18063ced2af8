/*
 * Defines the repeating period of a periodic rating and finds, for a time, the two offset times
 * around it. Periods start at startTime plus multiples of length calendar units in UTC, and each
 * offset is a fixed number of minutes after a period's start. The constructor and
 * createFromDOMNode both end in validate, and getInterpolationInfo relies on the known unit and
 * strictly increasing offsets that it checks. RatingComponent takes the offset count as its table
 * count and uses the returned indexes to choose tables.
 */
package hec.data.rating;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.w3c.dom.Element;

/**
 * The repeating period of a periodic rating: periods of a number of calendar units (YEAR, MONTH,
 * DAY or HOUR) from a start time, and offsets in minutes into each period at which the rating's
 * tables, one per offset, hold. Between two offsets the tables are weighted by time. In XML:
 * {@code <ratingPeriod start="2000-01-01T00:00:00Z" length="1" unit="YEAR">0 131040 262080</ratingPeriod>}.
 */
public class RatingPeriod extends RatingInformation implements Cloneable
{
	/**
	 * Parallel arrays indexed by unit: the name used in XML and the Calendar field that
	 * periodStart adds to.
	 */
	private static final String[] UNIT_NAMES = {"YEAR", "MONTH", "DAY", "HOUR"};
	private static final int[] UNIT_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY};

	protected long startTime;
	protected int length;
	protected int unit;
	protected long[] offsetMinutes;

	public RatingPeriod(long startTime, int length, String unitName, long[] offsetMinutes) throws RatingException
	{
		this.startTime = startTime;
		this.length = length;
		// Stays -1 if the name matches none of UNIT_NAMES, null included, and validate then
		// throws.
		this.unit = -1;
		for (int i = 0; i < UNIT_NAMES.length; i++) {
			if (UNIT_NAMES[i].equalsIgnoreCase(unitName)) unit = i;
		}
		// The period keeps its own copy, so later changes to the caller's array do not reach it.
		this.offsetMinutes = (long[])offsetMinutes.clone();
		validate();
	}

	public Object clone()
	{
		try {
			return new RatingPeriod(startTime, length, UNIT_NAMES[unit], offsetMinutes);
		}
		catch (RatingException e) {
			return null;
		}
	}

	public int getOffsetCount()
	{
		return offsetMinutes.length;
	}

	public void validate() throws RatingException
	{
		if (unit < 0) throw new RatingException("Rating period unit must be one of YEAR, MONTH, DAY, HOUR.");
		if (length < 1) throw new RatingException("Rating period length must be positive.");
		if (offsetMinutes.length < 1) throw new RatingException("Rating period needs at least one offset.");
		for (int i = 0; i < offsetMinutes.length; i++) {
			// Zero is allowed; each offset must exceed the one before, so 0 0 or 10 5 throws.
			if (offsetMinutes[i] < 0 || (i > 0 && offsetMinutes[i] <= offsetMinutes[i - 1])) {
				throw new RatingException("Rating period offsets must be positive and increase.");
			}
		}
	}

	private GregorianCalendar periodStart(int k)
	{
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(startTime);
		// k may be negative for times before startTime; as calendar arithmetic, MONTH and YEAR
		// periods differ in milliseconds from one period to the next.
		cal.add(UNIT_FIELDS[unit], k * length);
		return cal;
	}

	private GregorianCalendar offsetTime(int k, int index)
	{
		GregorianCalendar cal = periodStart(k);
		// Offsets are added as fixed milliseconds, not calendar units: 131040 minutes is always 91
		// days.
		cal.setTimeInMillis(cal.getTimeInMillis() + offsetMinutes[index] * 60000L);
		return cal;
	}

	/** Where the time falls between the offsets around it, in its own or the next periods. */
	public RatingPeriodInterpolationInfo getInterpolationInfo(GregorianCalendar time)
	{
		long t = time.getTimeInMillis();
		// approximate period number, then step to the period holding the time
		long approx = periodStart(1).getTimeInMillis() - startTime;
		// Guesses k from the first period's length in milliseconds; the two loops then correct the
		// guess where periods differ in length, such as a 366-day first year against a 365-day
		// later one.
		int k = (int)Math.floor((double)(t - startTime) / approx);
		while (periodStart(k).getTimeInMillis() > t) k--;
		while (periodStart(k + 1).getTimeInMillis() <= t) k++;
		int n = offsetMinutes.length;
		int prevK = k, prevIndex = -1;
		for (int i = 0; i < n; i++) {
			// prevIndex ends as the last offset at or before t within period k.
			if (offsetTime(k, i).getTimeInMillis() <= t) prevIndex = i;
		}
		// A time before the first offset of its own period falls back to the last offset of the
		// period before.
		if (prevIndex < 0) {
			prevK = k - 1;
			prevIndex = n - 1;
		}
		// After the last offset, the next one is the first offset of the following period. For
		// example, with YEAR periods and offsets 0 131040 262080, a time 200 days into a period
		// has prev index 2 (day 182) and next index 0 of the next period.
		int nextK = prevIndex == n - 1 ? prevK + 1 : prevK;
		int nextIndex = (prevIndex + 1) % n;
		return new RatingPeriodInterpolationInfo(time, periodStart(k), periodStart(k - 1), periodStart(k + 1),
			offsetTime(prevK, prevIndex), offsetTime(nextK, nextIndex), prevIndex, nextIndex, this);
	}

	static RatingPeriod createFromDOMNode(Element element, String context) throws RatingException
	{
		String text = getChildNodeText(element);
		// Empty text gives no offsets, which validate rejects.
		String[] tokens = text == null ? new String[0] : text.split("\\s+");
		long[] offsets = new long[tokens.length];
		try {
			for (int i = 0; i < offsets.length; i++) offsets[i] = Long.parseLong(tokens[i]);
			return new RatingPeriod(getCalendarFromDateTimeString(element.getAttribute("start")).getTimeInMillis(),
				Integer.parseInt(element.getAttribute("length")), element.getAttribute("unit"), offsets);
		}
		catch (NumberFormatException e) {
			// Bad offset tokens, or a length attribute that is missing or not numeric, surface as
			// a RatingException with the context.
			throw new RatingException(context + ": " + e.getMessage());
		}
	}

	public String toXMLString(String indent)
	{
		StringBuffer sb = new StringBuffer(indent).append("<ratingPeriod start = \"")
			.append(getDateTimeStringFromLong(startTime)).append("\" length = \"").append(length)
			.append("\" unit = \"").append(UNIT_NAMES[unit]).append("\">");
		for (int i = 0; i < offsetMinutes.length; i++) {
			// Offsets are written separated by spaces, the form createFromDOMNode splits on
			// whitespace.
			sb.append(i == 0 ? "" : " ").append(offsetMinutes[i]);
		}
		return sb.append("</ratingPeriod>\n").toString();
	}

	public String toString()
	{
		return "RatingPeriod[Start = " + getDateTimeStringFromLong(startTime) + ", Length = " + length + " "
			+ UNIT_NAMES[unit] + ", Offsets = " + java.util.Arrays.toString(offsetMinutes) + "]";
	}
}
