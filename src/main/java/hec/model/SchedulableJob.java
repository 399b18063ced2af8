/*
 * A named job that can be scheduled, holding a start date, an optional recurrence, credentials and
 * a timezone offset. The start date is kept as text and parsed lazily into a cached Date, read in
 * a fixed-offset zone built from the hour offset. Recurrence is stored as an amount and an
 * interval in milliseconds, and getPeriod multiplies them. equals compares only the recurrence
 * settings and the start-date text. Reflective field access falls back to NamedType when a field
 * cannot be reached here.
 */
package hec.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public abstract class SchedulableJob extends NamedType implements AsciiSerializable, Serializable
{
	private String startDateString;
	/**
	 * Parsed form of startDateString. setStartDate clears it and getStartDate rebuilds it; it is
	 * not serialized.
	 */
	private transient Date startDate;

	private boolean recurring = false;
	/**
	 * Number of intervals per repeat; 0 or less makes getIntervalString report SINGLE.
	 */
	private int recurringAmount = 0;
	/**
	 * Interval length in milliseconds: 60000, 3600000 or 86400000, as set by setRecurringInterval.
	 */
	private int recurringInterval = 0;
	private String user;
	private String password;
  /**
   * Hours from UTC used when parsing the start date.
   */
  private int timezoneOffset;  


  
	public SchedulableJob()
	{
		super();
	}

	public SchedulableJob( String name )
	{
		super( name );
	}

	public void setRecurring(boolean b)
	{
		recurring = b;
	}

	public boolean isRecurring()
	{
		return recurring;
	}

	public void setStartDate( String DateStr )
	{
		startDateString = DateStr;
		startDate = null;
	}

	public String getStartDateString()
	{
		return startDateString;
	}

	/**
	 * Returns the cached Date, or parses the text. A parse failure prints a message and returns
	 * null, leaving the cache empty, so the next call tries again.
	 */
	public Date getStartDate()
	{
		if (startDate != null)
		{
			return startDate;
		}
		else
		{
			try 
			{
				// put the start date into a date format

				SimpleDateFormat formatter = new SimpleDateFormat();
        // The offset is converted from hours to milliseconds, so -5 gives -18,000,000; the zone ID
        // is only a label.
        formatter.setTimeZone(new SimpleTimeZone(getTimezoneOffset()*60*60*1000, "foo"));
  

				// "ddMMMyyyy,HHmm" is 14 characters, so an 18-character string is read as carrying
				// a space and a three-letter zone after the time.
				if (startDateString.length() == 18)
				{	
					formatter.applyPattern("ddMMMyyyy,HHmm zzz");
					startDate = formatter.parse(startDateString);
				}
				else
				{
					formatter.applyPattern("ddMMMyyyy,HHmm");
					startDate = formatter.parse(startDateString);
				}
			}
			catch (ParseException ex)
			{ 
				System.out.println( getName() + " error parsing date '" + startDateString + "' error " + ex);	
			} 
		}
		return startDate;
	}

	/**
	 * For example, amount 3 with interval 3600000 gives "3 Hour(s)"; an unrecognized interval
	 * gives the amount followed by a bare space.
	 */
	public String getIntervalString( )
	{
		if (recurringAmount <= 0)
			return "SINGLE";
		
		String s = "";
		
		switch( recurringInterval )
		{
		case 60000:
			s = "Minute(s)";
			break;
		case 3600000:
			s = "Hour(s)";
			break;
		
		case 86400000:
			s = "Day(s)";
			break;
		
		}
	
		return ""+ recurringAmount + " " + s;
	}

	public void setUser( String u )
	{
		user = u;
	}

	public String getUser( )
	{
		return user;
	}

	public void setPassword( String pw )
	{
		password = pw;
	}


	public void setRecurringAmount( int n )
	{
		// Zero and negative amounts throw instead of being clamped.
		if (n < 1)
			throw new IllegalArgumentException("Recurring Amount must be more than 0");
		recurringAmount = n; 
	}

	/**
	 * "Hour" and "Day" match case-insensitively on their leading 4 or 3 characters; "Minute" must
	 * be a case-sensitive prefix; any other text throws.
	 */
	public void setRecurringInterval( String s )
	{
		if (s.regionMatches(true, 0, "Hour", 0, 4))
		{	
			recurringInterval = 3600 * 1000;
		}
		else if (s.regionMatches(true, 0, "Day", 0, 3))
		{	
			recurringInterval = 24* 3600 * 1000;
		}
		else if (s.startsWith("Minute") )
		{	
			recurringInterval = 60 * 1000;
		}
		else
		{
			throw new IllegalArgumentException("Recurring Interval must be  Minute, Hour or Day");
		}

	}

	/**
	 * The product is taken in long because 30 days is 2,592,000,000 ms, beyond the int range. A
	 * job that is not recurring returns 0 even if an amount and interval are set.
	 */
	public long getPeriod( ) 
	{
		if (recurring)
		{
			return( (long) recurringInterval * recurringAmount);
		}
		else
		{
			return 0;
		}
	}
 /**
  * Set the timezone offset, in hours, to be used
  **/
 public void setTimezoneOffset(int offset)
  { 
    timezoneOffset = offset;
  }
 /**
  * Get the timezone offset, in hours, to be used
  **/
 public int getTimezoneOffset()
  {
    return timezoneOffset;
  }
	public Object getFieldObject( Field field )
	{
		try
		{
			return field.get( this );
		}
		catch( IllegalAccessException iae )
		{
			return super.getFieldObject( field );
		}
	}

	public boolean setFieldObject( Field field, Object obj )
	{
		boolean status = false;
		try
		{
			field.set( this, obj );
			status = true;
		}
		catch( IllegalAccessException ex ) 
		{
			return super.setFieldObject( field, obj );
		}
		catch( IllegalArgumentException ex ) 
		{
			return super.setFieldObject( field, obj );
		}

		return status;
  }

	public void printInfo()
	{
		System.out.println( "*************JobInfo for " + getName() + " user=" + user + "***************");
		System.out.println("startDate=" + startDate + " StartDateString=" + getStartDateString());
		System.out.println("recurring=" + recurring + " recurringAmt=" +  recurringAmount +
			" recurringInterval=" +  recurringInterval);

	}

	public boolean equals(Object obj)
	{ 
		if (!(obj instanceof SchedulableJob)) return false;
		return equals( (SchedulableJob) obj );
	}

	/**
	 * Name, user, password and timezone offset are not compared.
	 */
	public boolean equals( SchedulableJob job )
	{ 
		if (job == null) return false;

		if ((job.recurring == recurring) && 
			(job.recurringAmount == recurringAmount) &&
			(job.recurringInterval == recurringInterval) &&
			(job.startDateString.equals(startDateString))) 
				return true;
		else
			return false;
	}
}
