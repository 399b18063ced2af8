/*
 * Checks how TimeInterval validates interval types and lengths, and which boundary getNextInterval
 * returns. at builds epoch milliseconds in the default time zone through GregorianCalendar. That
 * class counts months from zero, so the Calendar month constants are passed in.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The interval types and lengths a TimeInterval takes and the boundaries it finds.
 */
public class TimeIntervalTest
{
	private static long at(int year, int month, int day, int hour, int minute, int second)
	{
		return new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis();
	}

	@Test
	public void acceptsOnlyKnownTypesAndNonNegativeLengths() throws Exception
	{
		TimeInterval ti = new TimeInterval();
		// The two-letter code HO is accepted. An unknown type throws, with a message listing the
		// valid codes.
		ti.setIntervalType("HO");
		try
		{
			ti.setIntervalType("fortnight");
			fail("unknown type accepted");
		}
		catch(IllegalTimeIntervalTypeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("Interval type, fortnight, is not supported. Valid types are: se,mi,"));
		}
		ti.setLength(0);
		try
		{
			ti.setLength(-1);
			fail("negative length accepted");
		}
		catch(IllegalTimeIntervalLengthException e)
		{
			// A rejected length leaves the earlier value, 0, in place.
			assertEquals(0, ti.getLength());
		}
	}

	@Test
	public void findsTheNextBoundary() throws Exception
	{
		TimeInterval ti = new TimeInterval();
		// With a new TimeInterval's default type, length 15 gives quarter-hour boundaries, so
		// 10:07:30 moves on to 10:15.
		ti.setLength(15);
		assertEquals(at(2004, Calendar.MARCH, 5, 10, 15, 0), ti.getNextInterval(at(2004, Calendar.MARCH, 5, 10, 7, 30)));
		// a time on a boundary goes on to the next one
		assertEquals(at(2004, Calendar.MARCH, 5, 10, 30, 0), ti.getNextInterval(at(2004, Calendar.MARCH, 5, 10, 15, 0)));
		ti.setIntervalType(TimeIntervals.HOUR);
		ti.setLength(6);
		// Six-hour boundaries count from midnight, so 19:00 moves on to the next midnight rather
		// than to 01:00.
		assertEquals(at(2004, Calendar.MARCH, 6, 0, 0, 0), ti.getNextInterval(at(2004, Calendar.MARCH, 5, 19, 0, 0)));
		ti.setIntervalType(TimeIntervals.MONTH);
		ti.setLength(2);
		// Two-month steps counted from January give boundaries at the start of March and of May,
		// so a time past the start of March moves on to the start of May.
		assertEquals(at(2004, Calendar.MAY, 1, 0, 0, 0), ti.getNextInterval(at(2004, Calendar.MARCH, 5, 19, 0, 0)));
		ti.setIntervalType(TimeIntervals.YEAR);
		ti.setLength(10);
		// Ten-year boundaries fall on multiples of ten years, so a time inside a decade moves on
		// to the start of the next one.
		assertEquals(at(2010, Calendar.JANUARY, 1, 0, 0, 0), ti.getNextInterval(at(2004, Calendar.MARCH, 5, 0, 0, 0)));
	}
}
