/*
 * Paired-value curves keyed by seasonal dates, with each curve's date held both as text in the
 * inherited y array and as julian minutes. init runs the superclass init, then rebuildTimes syncs
 * the two forms. rebuildTimes then builds extendedTimes with one extra point a year after the
 * first, clears cached spline data and updates numYears. clone deep-copies the minutes and every
 * value set, then calls init on the copy so its transient arrays are rebuilt. Reflective field
 * access falls back to the superclass.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

/**
 * SeasonalPairedValues class
 *
 * Paired values whose curves are keyed by a seasonal date; the curve
 * dates are held both as y strings and as julian minutes.
*/
public class SeasonalPairedValues extends PairedValuesExt  implements AsciiSerializable
{
	// julian minute of each curve date

	transient int[] curveJulianMinutes = null;

	boolean enabled = true;
	int numYears = -1;
	transient int cachedYears = -2;
	transient double[] curveValues = null;
	/**
	 * Curve minutes plus one extra entry a year after the first, so its length is the curve count
	 * plus 1.
	 */
	transient int[] extendedTimes = null;
	transient double[] extendedValues = null;
	transient double[] splineDerivs = null;
	int count = 0;
	int offset = 0;

	public synchronized Object clone()
	{
		try
		{
			SeasonalPairedValues sl = (SeasonalPairedValues) super.clone();
			sl.offset = offset;
			if (curveJulianMinutes != null)
			{
				sl.curveJulianMinutes = new int[curveJulianMinutes.length];
				System.arraycopy(curveJulianMinutes, 0, sl.curveJulianMinutes, 0, curveJulianMinutes.length);
			}

			sl.valueSets = new Vector();
			if (valueSets != null)
			{
				for (int i = 0; i < valueSets.size(); ++i)
				{
					Object obj = ((ValueSet) valueSets.elementAt(i)).clone();
					sl.valueSets.addElement( obj );
				}
			}

			// Rebuilds the copy's transient arrays, which super.clone left shared or unset.
			sl.init();

			return sl;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			return null;
		}
	}

	public void init()
	{
		super.init();
		rebuildTimes();
	}

	/**
	 * Returns false and changes nothing when neither y nor the minutes match the curve count. When
	 * y matches, it wins and the minutes are recomputed from it.
	 */
	private boolean rebuildTimes()
	{
		// no usable y strings: rebuild them from the julian minutes
		if ( (y == null) || (y.length != getNumberCurves()) )
		{
			if ((curveJulianMinutes == null) || (curveJulianMinutes.length != getNumberCurves()) )
			{
				return false;
			}

			int n = getNumberCurves();
			// The y strings are regenerated from the minutes, one per curve.
			y = new String[n];
			for (int j = 0; j < n; ++j)
			{
				y[j] = getDateString( curveJulianMinutes[j] );
			}
		}
		else
		{
			// force the julian minutes from the y strings.
			curveJulianMinutes = null;

			
			// Dates without a year get 1900. Dates not strictly between 01JAN1800 and 01JAN3002
			// stay Integer.MIN_VALUE.
			int defaultYear  = 1900;
			int firstTime = getJulianMinute("01JAN",1800);
			int lastTime = getJulianMinute("01JAN",3002);
			int n = getNumberCurves();
			curveJulianMinutes = new int[n];
      Arrays.fill(curveJulianMinutes, Integer.MIN_VALUE);
			for (int j = 0; j < n; ++j)
			{
				int tempTime = getJulianMinute( y[j], defaultYear  );
				if ((tempTime > firstTime) && (tempTime < lastTime))
				{
					curveJulianMinutes[j] = tempTime;
				}
			}
		}

		// now we rebuild the extendedTimes and values.

		int n = getNumberCurves();
		extendedValues = new double[n+1];
		extendedTimes = new int[n+1];
		System.arraycopy( curveJulianMinutes, 0, extendedTimes, 0, n);
		// 1*365*24*60 is 525600 minutes, one 365-day year after the first curve date.
		extendedTimes[extendedTimes.length-1] =  extendedTimes[0] + 1*365 *24*60;
		splineDerivs = null;
		getYears();
		return true;
	}

	public static  int getJulianMinute( String date )
	{
		int defaultYear  = 1900;
		return getJulianMinute( date, defaultYear );
	}


	/**
	 * A five-character date such as "01MAY" becomes "01MAY1900" with the default year; null or
	 * empty text gives Integer.MIN_VALUE.
	 */
	public static  int getJulianMinute( String date, int defaultYear )
	{
		int retval = Integer.MIN_VALUE;
		if ((date == null) || (date.equals("")))
			return retval;

		if (date.length() == 5)
			date = date + Integer.toString( defaultYear );

		HecTime hectime = new HecTime( date, 1 );
		return hectime.value();
	}

	/**
	 * Negative input gives a single space. Minutes are cut to whole days (1440 per day) for
	 * Hec_juldat style 4, and only the first five characters are kept.
	 */
	public static String getDateString( int julianMinutes )
	{
		if ( julianMinutes < 0)
			return " ";

		int days = julianMinutes/1440;

		int extraminutes = julianMinutes - (days*1440);

		String result = Heclib.Hec_juldat( days, 4);
		return result.substring(0,5);
	}

	public static void main(String args[])
	{

		int year = getJulianMinute( "01MAY1901" );

		int end = getJulianMinute("01JAN", (1800));
		int start = getJulianMinute("01JAN", (3002));
		int count = 0;
	}

	/**
	 * Counts the years from the first to the last curve date, rounded up: a range of 525600 gives
	 * 1 and 525601 gives 2. With no curve dates it returns -1 and leaves numYears as it was.
	 */
	public int getYears()
	{
		if ((curveJulianMinutes == null) || (curveJulianMinutes.length < 1)) return -1;
		int lastJulMinute = curveJulianMinutes.length-1;
		int range = curveJulianMinutes[lastJulMinute] - curveJulianMinutes[0];
		int num = range/525600; // (365*1440);
		if (range % (365*1440) > 0) ++num;

		numYears = num;
		return numYears;
	}

	public Object getFieldObject( Field field )
  {
    try { return field.get( this ); }
    catch( IllegalAccessException iae ) {};
    return super.getFieldObject( field );
  }

  /**
   * If this class cannot set the field, the superclass gets a try.
   */
  public boolean setFieldObject( Field field, Object obj )
  {
    try
    {
      field.set( this, obj );
      return true;
    }
    catch( IllegalAccessException ex )  {}
    catch( IllegalArgumentException ex ){}
    return super.setFieldObject( field, obj );
  }

}
