/*
 * Checks HecTime's parsing, formatting and arithmetic through its public calls. Times are held as
 * minutes since a base where julian day 1 is the first day counted. Each test builds times from
 * text or from minute values, then compares them by value, by equalTo and by formatted string. By
 * default those strings show midnight as 24:00 of the previous day.
 */
package hec.heclib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HecTimeTest
{
	@Test
	public void midnightIsShownAsTheEndOfTheDayUnlessAskedOtherwise()
	{
		// 2400 on one day and 0000 on the next are one instant, so both objects hold the same
		// minute value and only the way it is shown differs.
		HecTime end = new HecTime("01Jan2000", "2400");
		HecTime start = new HecTime("02Jan2000 0000");
		assertTrue(end.equalTo(start));
		assertEquals(end.value(), start.value());
		assertEquals("01Jan2000", start.date(4));
		assertEquals("24:00", start.time());
		assertEquals(1, start.day());
		// From here the same value shows as 00:00 of the next day, so date, time and hourMinutes
		// change while value does not.
		start.showTimeAsBeginningOfDay(true);
		assertEquals("02Jan2000", start.date(4));
		assertEquals("00:00", start.time());
		assertEquals("0000", start.hourMinutes());
		// minutes since the base: julian day 1 is 01Jan1900
		assertEquals(1440, new HecTime("01Jan1900", "0000").value());
		// 01Jan2000 is julian day 36525 counting 01Jan1900 as day 1 through 24 leap years, so
		// 02Jan2000 0000 is 36526 * 1440 minutes.
		assertEquals(36525 * 1440 + 1440, end.value());
	}

	@Test
	public void parsesTheDateAndTimeFormsTheProgramsWriteAndRead()
	{
		int value = new HecTime("15Mar2004", "1330").value();
		assertEquals(value, new HecTime("15 March 2004, 13:30").value());
		assertEquals(value, new HecTime("March 15, 2004 13:30").value());
		assertEquals(value, new HecTime("3/15/2004 1330").value());
		assertEquals(value, new HecTime("2004-03-15T13:30:00").value());
		HecTime t = new HecTime(value, 1);
		assertEquals("15MAR2004", t.date(104));
		assertEquals("15 Mar 2004, 13:30", t.dateAndTime(7));
		assertEquals(value, new HecTime(t.dateAndTime()).value());
		// date and time set apart, in either order
		HecTime u = new HecTime();
		u.setTime("24:00");
		u.setDate("15Mar2004");
		assertEquals("15Mar2004, 24:00", u.toString());

		// set returns -1 for an impossible day, for an hour past 2400 or for a missing year, and
		// the failed call leaves the time undefined.
		assertEquals(-1, u.set("30Feb2004 0100"));
		assertFalse(u.isDefined());
		assertEquals(-1, u.set("01Jan2004 2401"));
		assertEquals(-1, u.set("01Jan"));
		assertTrue(new HecTime("29Feb2000").isDefined());
		// 1900 is a century year not divisible by 400, so it is not a Gregorian leap year, while
		// 2000 is.
		assertFalse(new HecTime("29Feb1900").isDefined());
	}

	@Test
	public void arithmeticCrossesDayMonthYearAndLeapDayBoundaries()
	{
		HecTime t = new HecTime("28Feb2000", "2300");
		t.addMinutes(60);
		assertEquals("28Feb2000, 24:00", t.toString());
		t.addMinutes(60);
		assertEquals("29Feb2000, 01:00", t.toString());
		t.set("28Feb2001 2330");
		t.addMinutes(60);
		assertEquals("01Mar2001, 00:30", t.toString());
		t.set("31Dec1999 2300");
		// With no increment set, one unit of add is one minute here, as the move from 2300 to
		// 24:00 shows.
		t.add(60);
		assertEquals("31Dec1999, 24:00", t.toString());
		assertEquals(1999, t.year());
		assertEquals(365, t.dayOfYear());
		t.subtractMinutes(-1);
		assertEquals("01Jan2000, 00:01", t.toString());
		assertEquals(7, new HecTime("01Jan2000 1200").dayOfWeek()); // a Saturday
		assertEquals(366, new HecTime("31Dec2000 1200").dayOfYear());

		// calendar months keep the end of the month
		HecTime m = new HecTime("31Jan2001", "2400");
		// A 43200-minute step asks for calendar months, so each step from a month's last day lands
		// on the next month's last day: 31Jan, then 28Feb, then 31Mar.
		m.increment(1, 43200);
		assertEquals("28Feb2001, 24:00", m.toString());
		m.increment(1, 43200);
		assertEquals("31Mar2001, 24:00", m.toString());
		m.increment(-3, 43200);
		assertEquals("31Dec2000, 24:00", m.toString());
		assertEquals(12, HecTime.computeNumberIntervals(m.value(), new HecTime("31Dec2001", "2400").value(), 43200));

		// hourly increments and a difference of two times
		HecTime h = new HecTime("01Jan2000", "0100");
		// With increment 2, one unit of add is an hour, so 01:00 plus 47 reaches 02Jan 24:00;
		// subtract then leaves the difference, 47, in that same unit.
		h.setTimeIncrement(2);
		h.add(47);
		assertEquals("02Jan2000, 24:00", h.toString());
		h.subtract(new HecTime("01Jan2000", "0100"));
		assertEquals(47, h.value());
	}

	@Test
	public void timeWindowsAndPeriodCounts()
	{
		HecTime start = new HecTime(), end = new HecTime();
		// getTimeWindow reads two times from one string and returns 0, or returns -1 when it finds
		// only one time.
		assertEquals(0, HecTime.getTimeWindow("01Jan2000 0100 02Jan2000 2400", start, end));
		assertEquals("01Jan2000, 01:00", start.toString());
		assertEquals("02Jan2000, 24:00", end.toString());
		// 0100 to 02Jan 24:00 spans 47 hours; nopers counts the same span from julian days and
		// minutes past midnight.
		assertEquals(47, start.computeNumberIntervals(end, 60));
		assertEquals(47, HecTime.nopers(60, start.julian(), start.minutesSinceMidnight(), end.julian(),
			end.minutesSinceMidnight()));
		assertEquals(0, HecTime.getTimeWindow("1 January 2000, 01:00, 2 January 2000, 24:00", start, end));
		assertEquals("02Jan2000, 24:00", end.toString());
		assertEquals(-1, HecTime.getTimeWindow("01Jan2000 0100", start, end));

		HecTime u = new HecTime();
		// A default time is undefined, holds Integer.MIN_VALUE and is not less than a defined
		// time.
		assertFalse(u.isDefined());
		assertFalse(u.lessThan(start));
		assertEquals(Integer.MIN_VALUE, u.value());
		u.setTimeInMillis(start.getTimeInMillis());
		assertTrue(u.equalTo(start));
	}

	@Test
	public void theCurrentTimeIsTodaysDate()
	{
		HecTime now = new HecTime(0);
		now.setCurrent();
		assertEquals(java.time.LocalDate.now().getYear(), now.year());
	}
}
