/*
 * Plain holder for one seasonal point: time text, month, day, minute offset and value. Numeric
 * fields start at Integer.MIN_VALUE or negative infinity to mark them unset, and clone copies the
 * time text into a new String.
 */
package hec.model;

import java.io.Serializable;

/**
	SeasonValuePair class holds a month, day, value pair for use with a 
	seasonal lookup record.
 */
public class SeasonValuePair implements Serializable, Cloneable
{
	public String timeString;
	public int month;
	public int day;
	/**
	 * SeasonalRecord.init adds this to the point's date when building its time array.
	 */
	public int hecMin;

	public double value;

	public synchronized Object clone()
	{
		try
		{
			SeasonValuePair newObj = (SeasonValuePair) super.clone();
			newObj.timeString = new String(timeString);
			newObj.month = month;
			newObj.day = day;
			newObj.hecMin = hecMin;
			newObj.value = value;
			return newObj;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			// Returns null instead of throwing if cloning is refused.
			return null;
		}
	}

	public SeasonValuePair( )
	{
		timeString = "";
		month = Integer.MIN_VALUE;
		day = Integer.MIN_VALUE;
		hecMin = Integer.MIN_VALUE;
		value = Double.NEGATIVE_INFINITY;
	}
}
