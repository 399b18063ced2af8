/*
 * Holds a comparison code from 0 to 6 and evaluates it between two ConditionalValues for a run
 * time step. compare first reduces the pair to a sign, chosen by the two value types: numbers,
 * date/time text, the current step time, time series, or day-month dates measured from a start of
 * year. It then maps that sign through opCode. Unsupported type pairs, missing values and any
 * exception all give false. The static HecTime and SimpleDateFormat instances are shared by every
 * operator, so calls share their state.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import rma.util.RMAIO;

/**
 * ConditionalOperator holds the operators used in a ConditionalItem object.
 *
 */
public class ConditionalOperator 
	implements AsciiSerializable, Cloneable
{
	/**
	 * static time used to set start of year
	 */
	private static HecTime                              startOfYear       = new HecTime("01JAN1900", "2400");
	
	private static final HecTime							parsedTime 		= new HecTime();
	private static final HecTime							workTime 			= new HecTime();
	/**
	 * Parses type 1 date/time text such as "05MAR2001, 14:30", read as GMT.
	 */
	private static final SimpleDateFormat			dateFormat			= new SimpleDateFormat("ddMMMyyyy, HH:mm");
	static { dateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); }

	/**
	 * Indexed by opCode: 1 is "=", 2 "!=", 3 ">", 4 ">=", 5 "<", 6 "<=", and 0 is blank.
	 */
	public static final String[] TOSTRING_VALUES = 
	{
		" ",
		"=",
		"!=",
		">",
		">=",
		"<",
		"<="
	};
	
	/**
	 * Equality depends on opCode alone.
	 */
	public boolean equals(Object object)
	{
		boolean rval = false;
		if (!(object instanceof ConditionalOperator))
			return false;
		
		if ( ((ConditionalOperator)object).opCode == opCode )
			rval = true;
		
		return rval;
			
	}
	
	public Object clone()
	{
		ConditionalOperator rval = null;
		try 	
		{
			rval = (ConditionalOperator)super.clone();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			return null;
		}

		rval.opCode = opCode;
		return rval;
	
	}
	public String toString()
	{
		// Codes outside 0 to 6 print "undefined" instead of indexing past the array.
		if (opCode < 0 || opCode > 6)
			return "undefined";
		return TOSTRING_VALUES[opCode];
	}
	
	
	/**
	 * A code of 0 always evaluates to false in compare.
	 */
	private int opCode;

	/**
	 * static get function for startOfYear property
	 */	
	public static HecTime getStartOfYear() { return startOfYear; }

	/**
	 * day of year of the given time counted as in the non-leap year 1900
	 */
	private static int dayOfYear1900(HecTime t)
	{
		int d = t.dayOfYear();
		int y = t.year();
		// After February in a leap year, the day is reduced by one so that it lines up with 1900
		// dates. For example, 1 Mar 2000 (day 61) becomes 60, the same as 1 Mar 1900.
		if (t.month() > 2 && ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0))
			d--;
		return d;
	}

	/**
	 * evaluates the compare
	 *
	 * value types: 0 number, 1 date/time, 2 current time step,
	 * 3 time series, 6 ddMMM date
	 */
	public boolean compare(ConditionalValue value1, ConditionalValue value2, RunTimeStep rts)
	{
		int compareResult = 0;
		boolean rval = false;
      
		int type1 = value1.getType();
		int type2 = value2.getType();
		Object val1 = value1.getValue();
		Object val2 = value2.getValue();
	
		try 
		{
			if (type1 == 0 && type2 == 0)
			{
				if (val1 == null || val2 == null)
				{
					System.out.println("compare:Warning missing info on constant.compareTo(constant). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				else
				{
					// Both constants are compared as Doubles parsed from their text. Non-numeric
					// text throws and ends in false through the catch.
					compareResult = (new Double(val1.toString())).compareTo(new Double(val2.toString()));
				}
			}
			else if (type1 == 1 && type2 == 1)
			{
				if (val1 == null || val2 == null)
				{
					System.out.println("compare:Warning missing info on DateTime.compareTo(DateTime). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				Date date1 = dateFormat.parse(val1.toString());
				Date date2 = dateFormat.parse(val2.toString());
				compareResult = date1.compareTo(date2);
			}
			else if (type1 == 2 && type2 == 1)
			{
				if (val2 == null)
				{
					System.out.println("compare:Warning missing info on Current.compareTo(DateTime). value="+
																value2+"("+val2+")");
					return false;
				}
				// The current step time is the lookback time plus the step index times the step
				// length in milliseconds. For example, a 3600-second step at step 5 adds
				// 18,000,000 ms. The long casts come before the multiply.
				long time1 = rts.rtw.getLookbackTime().getTimeInMillis();
				time1 += ((long)rts.getTimeStepSeconds() * 1000l * (long)rts.step);				
				long time2 = dateFormat.parse(val2.toString()).getTime();
				if (time1 < time2)
					compareResult = -1;
				else if (time1 > time2)
					compareResult = 1;
				else
					compareResult = 0;
			}
			else if (type1 == 1 && type2 == 2)
			{
				if (val1 == null)
				{
					System.out.println("compare:Warning missing info on DateTime.compareTo(Current). value="+
																value1+"("+val1+")");
					return false;
				}
				long time1 = rts.rtw.getLookbackTime().getTimeInMillis();
				time1 += ((long)rts.getTimeStepSeconds() * 1000l * (long)rts.step);				
				long time2 = dateFormat.parse(val1.toString()).getTime();
				// The comparison is reversed so that the sign is from the date's side, which is
				// the left operand here.
				if (time2 < time1)
					compareResult = -1;
				else if (time2 > time1)
					compareResult = 1;
				else
					compareResult = 0;
			}
			else if (type1 == 2 && type2 == 2)
			{
				// Current time against current time is always equal.
				compareResult = 0;
			}
			else if (type1 == 3 && type2 == 0)
			{
				if (val1 == null || val2 == null)
				{
					System.out.println("compare:Warning missing info on TS.compareTo(constant). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				// The time series compares itself against the constant at this step.
				compareResult = ((TimeSeriesConditionalComparable)val1).compare(rts, RMAIO.parseDouble(value2));			
			}
			else if (type1 == 0 && type2 == 3)
			{
				if (val1 == null || val2 == null)
				{
					System.out.println("compare:Warning missing info on Constant.compareTo(TS). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				// Negated because the series compares from its own side, which is the right
				// operand here.
				compareResult = ((TimeSeriesConditionalComparable)val2).compare(rts, RMAIO.parseDouble(value1)) * -1;			
			}
			else if (type1 == 3 && type2 == 3)
			{
				if (val1 == null || val2 == null)
				{
					System.out.println("compare:Warning missing info on TS.compareTo(TS). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				compareResult = ((TimeSeriesConditionalComparable)val1).compare(rts, (TimeSeriesConditionalComparable)val2);			
			}
			else if (type1 == 6 && type2 == 2)
			{
				if (val1 == null)
				{
					System.out.println("compare:Warning missing info on CURRENT_TIME_STEP.compareTo(DDMMM). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				// Adds year 1900 to the ddMMM text; for example, "15MAR" becomes "15MAR1900" at
				// "2400".
				parsedTime.set(val1 + "1900", "2400");
				int soy = getStartOfYear().dayOfYear();
				HecTime hectime = rts.getHecTime();
				// Offsets are counted from the start-of-year day, and days before it wrap to the
				// end of a 365-day year. For example, if soy were 300, day 10 maps to 75 and day
				// 310 to 10, so the wrapped day sorts later.
				int i = parsedTime.dayOfYear() - soy;
				if (i < 0)
					i = 365 - soy + parsedTime.dayOfYear();
				int j = dayOfYear1900(hectime) - soy;
				if (j < 0)
					j = 365 - soy + dayOfYear1900(hectime);
				if (i==j)
					compareResult = 0;
				else if (i <j)
					compareResult = -1;
				else if (i > j )
					compareResult = 1;
			}
			else if (type1 == 2 && type2 == 6)
			{
				if (val2 == null)
				{
					System.out.println("compare:Warning missing info on CURRENT_TIME_STEP.compareTo(DDMMM). value1="+
																value1+"("+val1+") value2="+value2+"("+val2+")");
					return false;
				}
				parsedTime.set(val2 + "1900", "2400");
				HecTime hectime = rts.getHecTime();
				int soy = getStartOfYear().dayOfYear();
				int i = parsedTime.dayOfYear() - soy;
				if (i < 0)
					i = 365 - soy + parsedTime.dayOfYear();
				int j = dayOfYear1900(hectime) - soy;
				if (j < 0)
					j = 365 - soy + dayOfYear1900(hectime);
				// The order is flipped compared with the case above because the current step is
				// now the left operand.
				if (i==j)
					compareResult = 0;
				else if (j < i)
					compareResult = -1;
				else if (j > i )
					compareResult = 1;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			System.out.println("compare: exception: value1=" + val1 + " value2=" + value2 + " Error:" + e.getMessage());
			return false;
		}
		// Maps the sign to the result: 1 is equal, 2 not equal, 3 greater, 4 greater or equal, 5
		// less, 6 less or equal.
		if (opCode == 0)
		{	rval = false;	}
		else if (opCode == 1)
		{	rval =  (compareResult == 0) ? true : false;	}
		else if (opCode == 2)
		{	rval =  (compareResult != 0) ? true : false; }
		else if (opCode == 3)
		{	rval =  (compareResult > 0) ? true : false; }
		else if (opCode == 4)
		{	rval =  (compareResult >= 0) ? true : false; }
		else if (opCode == 5)
		{	rval =  (compareResult < 0) ? true : false; }
		else if (opCode == 6)
		{	rval =  (compareResult <= 0) ? true : false; }

		return rval;
	}

	// ascii serializable interface's members
    public Object getFieldObject(Field f)
    {
        try
        {
             // Returns null for an inaccessible field.
             return f.get(this);
        }
        catch (IllegalAccessException ex)
        {
             return null;
        }
    }

    public boolean setFieldObject(Field f, Object o)
    {
        try
        {
            // Gives false when the field is inaccessible or the value has the wrong type.
            f.set(this, o);
            return true;
        }
        catch (IllegalAccessException ex)
        {
            return false;
        }
        catch (IllegalArgumentException ey)
        {
            return false;
        }
    }
	
	
	
}
