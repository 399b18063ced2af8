package rma.util;

import java.util.Calendar;

/**
 * A time interval of a length in one of the TimeIntervals types, which finds the next time on an
 * interval boundary. Boundaries are counted in local time from the start of the next larger unit:
 * every 15 minutes falls on :00, :15, :30 and :45 of each hour, every 6 hours on 0, 6, 12 and 18
 * o'clock, every 2 months on January, March, ...; weeks start on the calendar's first day of the
 * week and years are counted from year 0.
 */
public class TimeInterval extends AbstractTimeInterval
{
	public TimeInterval()
	{
		intervalType = MINUTE;
	}

	/**
	 * The first interval boundary after the time.
	 * @param millis a time in milliseconds since 1970
	 */
	public long getNextInterval(long millis)
	{
		int len = Math.max(length, 1);
		String type = intervalType.toLowerCase();
		Calendar base = Calendar.getInstance();
		base.setTimeInMillis(millis);
		base.set(Calendar.MILLISECOND, 0);
		int field;
		if(type.equals(SECOND))
		{
			field = Calendar.SECOND;
			base.set(Calendar.SECOND, 0);
		}
		else
		{
			base.set(Calendar.SECOND, 0);
			base.set(Calendar.MINUTE, 0);
			if(type.equals(MINUTE))
				field = Calendar.MINUTE;
			else
			{
				base.set(Calendar.HOUR_OF_DAY, 0);
				if(type.equals(HOUR))
					field = Calendar.HOUR_OF_DAY;
				else if(type.equals(WEEK))
				{
					field = Calendar.DAY_OF_YEAR;
					len *= 7;
					base.set(Calendar.DAY_OF_WEEK, base.getFirstDayOfWeek());
					if(base.getTimeInMillis() > millis)
						base.add(Calendar.DAY_OF_YEAR, -7);
				}
				else
				{
					base.set(Calendar.DAY_OF_MONTH, 1);
					if(type.equals(DAY))
						field = Calendar.DAY_OF_MONTH;
					else
					{
						base.set(Calendar.MONTH, Calendar.JANUARY);
						if(type.equals(MONTH))
							field = Calendar.MONTH;
						else
						{
							field = Calendar.YEAR;
							base.add(Calendar.YEAR, -(base.get(Calendar.YEAR) % len));
						}
					}
				}
			}
		}
		while(base.getTimeInMillis() <= millis)
			base.add(field, len);
		return base.getTimeInMillis();
	}
}
