/*
 * A yearly cycle of seasonal values, with time on x and value on y. init turns the pairs into
 * parallel time and data arrays and adds one closing point that repeats the first value whole
 * years later. findInterval locates the interval holding a date and caches it for the next lookup.
 * interpolateValueCubicSpline builds and caches second derivatives, padding each end with a point
 * borrowed from the neighbouring years. Units come from the parameter ID through Parameter, and
 * clone deep-copies the arrays and pairs.
 */
package hec.model;

import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * SeasonalRecord class
 *
 * Holds a time series of seasonal values, where x is time and y is
 * value, and the dates repeat at yearly intervals.
 */
public class SeasonalRecord implements AsciiSerializable, Cloneable
{
	public static final String[] INTERP_STRINGS =
	{
		"Linear",
		"Cubic",
		"Step",
	};

	// julian minutes of the seasonal points, plus one extended point
	int[] timeArray = null;

	/**
	 * Parallel to timeArray; after init its last entry repeats the first value.
	 */
	double[] dataArray = null;
	HecTime startTime;
	int years = -1;
	/**
	 * Interval found by the last findInterval call, reused to skip a search; -2 means none yet.
	 */
	transient int interpIndex = -2;
	/**
	 * Cached spline result, cleared by init so a fresh spline is built on the next interpolation.
	 */
	transient double[] splineSecondDerivs = null;
	/**
	 * Source points for init; transient, so only the derived arrays are serialized.
	 */
	transient Vector pairs = new Vector();
	int interpolationType = 0;
	int parameterId = Integer.MIN_VALUE;
	int unitSystem = 0;
	int extra = 0;
	DSSIdentifier dssIdentifier = null;

	public int getParameterId()
	{
		return parameterId;
	}

	public int getUnitSystem()
	{
		return unitSystem;
	}

	/**
	 * If the Parameter lookup throws, the exception is printed and an empty string returned.
	 */
	public String getUnitsString()
	{
		String units = "";
		try
		{
			units = Parameter.getUnitsStringForSystem( parameterId, getUnitSystem());
		}
		catch (Exception e)
		{
			System.out.println("getUnitsString: exception " + e  );
		}
		return units;
	}

	public String getParamIdString()
	{
		return Parameter.getParamString( parameterId );
	}

	/**
	 * The arrays, start time and each pair are copied; dssIdentifier keeps the reference from
	 * super.clone.
	 */
	public synchronized Object clone()
	{
		try
		{
			SeasonalRecord sl = (SeasonalRecord) super.clone();
			sl.parameterId = parameterId;
			sl.unitSystem = unitSystem;
			sl.extra = extra;
			if (timeArray != null)
			{
				sl.timeArray = new int[timeArray.length];
				System.arraycopy(timeArray, 0, sl.timeArray, 0, timeArray.length);
			}
			if (dataArray != null)
			{
				sl.dataArray = new double[dataArray.length];
				System.arraycopy(dataArray, 0, sl.dataArray, 0, dataArray.length);
			}
			if (splineSecondDerivs != null)
			{
				sl.splineSecondDerivs = new double[splineSecondDerivs.length];
				System.arraycopy(splineSecondDerivs, 0, sl.splineSecondDerivs, 0,
					splineSecondDerivs.length);
			}
			if (startTime != null)
			{
				sl.startTime = new HecTime(startTime);
			}

			sl.years = years;
			sl.interpIndex = interpIndex;
			sl.interpolationType = interpolationType;
			sl.pairs = new Vector();
			if (pairs != null)
			{
				for (int i = 0; i < pairs.size(); ++i)
				{

					SeasonValuePair obj = (SeasonValuePair) pairs.elementAt(i);
					sl.pairs.addElement( obj.clone() );
				}
			}

			return sl;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Needs at least one pair; with none, reading timeArray[length-2] goes out of bounds.
	 */
	public void init()
	{
		int nitems = pairs.size()+1;
		timeArray  = new int[nitems];
		dataArray = new double[nitems];
		for (int i=0; i < pairs.size(); ++i)
		{
			SeasonValuePair pair = ((SeasonValuePair) pairs.elementAt(i) );
			int hecMin = (int) Heclib.Hec_iymdjl(0,pair.month,pair.day);
			hecMin += pair.hecMin;
			timeArray[i] = hecMin;
			dataArray[i] = pair.value;
		}

		// this little logic is for a continuous period extension:
		// the extra last point repeats the first one whole years later
		int extendedTime = timeArray[0] + 525600;
		// The closing point is pushed past the last real point by whole years. With the first
		// point at t0 and the last at t0+600000, t0+525600 is too early, so it becomes t0+1051200.
		// With a single pair it is t0+525600.
		while (extendedTime < timeArray[timeArray.length-2])
			{
				extendedTime += 525600;
			}

		timeArray[timeArray.length-1] = extendedTime;

		dataArray[timeArray.length-1] = dataArray[0];
			getYears();
		splineSecondDerivs = null;

	}

	public int getInterpolationType()
	{
		return interpolationType;
	}

	public int[] getTimeArray()
	{
		return timeArray;
	}

	public double[] getDataArray()
	{
		return dataArray;
	}

	/**
	 * Returns negative infinity when there are fewer than two points or the date lies outside the
	 * intervals; at the closing point it returns that stored value directly.
	 */
	public double interpolateValueCubicSpline(int julianMinute)
	{
		// cubic spline copies into internal double array
		// for processing since Press et al uses 1,... 9
		// subscripts for arrays.

		double result = Double.NEGATIVE_INFINITY;

		// Builds the arrays from the pairs on first use.
		if (timeArray == null)
			init();
	
		if ((timeArray == null) || (timeArray.length < 2))
		{
			return result;
		}

		int interval = findInterval( julianMinute );

		if (interval < 0)
			return result;

		if (interval == timeArray.length-1)
		{
			result = dataArray[ timeArray.length-1 ];
			return result;
		}

		if (interval > timeArray.length-1)
			return result;

		double firstDeriv = 0;
		double lastDeriv = 0;

		// if not yet splined, do it.
		if (splineSecondDerivs == null)
		{
			// for the boundary conditions, inject one point at the beginning and one at the end
			// taken from the neighbouring years.
			int[] bcTimes = new int[ timeArray.length + 2 ];
			double[] bcData = new double[ timeArray.length + 2 ];
			double[] bcSplineDerivs = new double[ timeArray.length + 2 ];

			// Shifted by one, so the original points fill slots 1 to n and slots 0 and n+1 take
			// the boundary points.
			System.arraycopy( timeArray, 0, bcTimes, 1, timeArray.length );
			System.arraycopy( dataArray, 0, bcData, 1, timeArray.length );

			int yearMinutes = 525600;

			int nYears = getYears();

			// The last real point moved back nYears years starts the padded series, and the second
			// point moved forward nYears years ends it, so the spline bends at the ends as the
			// neighbouring cycles would.
			bcTimes[0] = timeArray[timeArray.length-2] - nYears * yearMinutes;
			bcData[0] = dataArray[dataArray.length-2];
			bcTimes[bcTimes.length-1] = timeArray[1] + nYears * yearMinutes;
			bcData[bcTimes.length-1] = dataArray[1];
			double[] secondds = Interpolate.cubicSpline( bcTimes, bcData, firstDeriv, lastDeriv, bcTimes.length);
			splineSecondDerivs = new double[ timeArray.length ];
			// Drops the two boundary entries so the derivatives line up with timeArray.
			System.arraycopy( secondds, 1, splineSecondDerivs, 0, timeArray.length );
		}

		result = Interpolate.splineInterpolate( timeArray, dataArray, splineSecondDerivs, julianMinute, timeArray.length, interval);
		return result;
	}

	/**
	 * Returns -1 with fewer than two points or when no interval holds the date. A date past the
	 * final point returns the last index only when the previous lookup also ended there. Otherwise
	 * the cached interval is reused if its endpoints bracket the date, else Interpolate.bisearch
	 * searches.
	 */
	public int findInterval( int rundate)
	{
	  int interpInterval = -1;

	  // check if enough values to be able to do anything
	  if (timeArray.length < 2) return interpInterval;
		int len = timeArray.length -1;
	  // special case for last point
	  if ((interpIndex == len) && (rundate > timeArray[len]))
	      return len; // value at last point
	
		// for the usual case, check the index of the last request,
		// and compare to the requested date
	  if ((interpIndex >= 0) && (interpIndex < len) &&
			  (rundate >= timeArray[interpIndex]) && (rundate <= timeArray[interpIndex+1]))
				interpInterval = interpIndex;
	  else
		{
		interpInterval = Interpolate.bisearch(timeArray, rundate, timeArray.length);
	  }

		// Out-of-range results are printed and leave interpIndex unchanged.
		if ((interpInterval <  0 ) || (interpInterval > len ))
		{
			System.out.println(" SeasonalRecord linear interpolation outside interval ");
			System.out.println(" rundate = " + rundate + "  interpInterval = " + interpInterval);
			return -1;
		}

	  interpIndex = interpInterval;
	  return interpInterval;
	}

	/**
	 * Lists each pair's time text and value, separated by ", ", with the trailing separator
	 * trimmed.
	 */
	public String toString()
	{
		String day = "";
		int month = Integer.MIN_VALUE;
		int ddd = Integer.MIN_VALUE;
		int minutes = Integer.MIN_VALUE;
		double value = Double.NEGATIVE_INFINITY;
		String result = new String();
		for (int i=0; i < pairs.size(); ++i)
		{
			SeasonValuePair pair = (SeasonValuePair) pairs.elementAt( i );
			result += pair.timeString +", " + pair.value + ", ";
		}
		if (result.length() > 2)
		{
			result = result.substring(0,result.length()-2);
		}
		return (result);
	}

	/**
	 * After init this includes the closing point (pairs + 1); before init it is the pair count,
	 * and Integer.MIN_VALUE if there is no pair list.
	 */
	public int size()
	{
		if (dataArray == null)
		{
			if ( pairs != null)
				return pairs.size();
			else return Integer.MIN_VALUE;
		}
		else
			return  dataArray.length;
	}



	/**
	 * Rounds the span from the first to the closing point up to whole 365-day years and stores it
	 * in years; returns -1 when there are no times.
	 */
	public int getYears()
	{
		if ((timeArray == null) || (timeArray.length < 1)) return -1;
		int lastJulMinute = timeArray.length-1;
		int range = timeArray[lastJulMinute] - timeArray[0];
		int num = range/525600; // (365*1440);
		if (range % (365*1440) > 0) ++num;

		years = num;
		return years;
	}

	public DSSIdentifier getDSSIdentifier()
	{
		return dssIdentifier;
	}

	public Object getFieldObject( Field field )
  {
    Object obj= null;
    try { obj= field.get( this ); }
    catch( IllegalAccessException iae ) {};
    return obj;
  }

  /**
   * Returns true only if the set succeeded; an access error or a wrong value type gives false.
   */
  public boolean setFieldObject( Field field, Object obj )
  {
    boolean status = false;

    try
    {
      field.set( this, obj );
      status = true;
    }
    catch( IllegalAccessException ex )  {}
    catch( IllegalArgumentException ex ){}
    return status;
  }
}
