/*
 * Holds one time-series value with its quality and the start and end indexes it covers, taken from
 * one slot of a TimeSeriesContainer or given directly. Every constructor first marks the point
 * missing by setting startIndex to Integer.MIN_VALUE, and either set method then overwrites all
 * four data fields. copy builds a new point from those fields, so a missing point stays missing in
 * its copy.
 */
package hec.hecmath;

import hec.io.TimeSeriesContainer;

/**
 * A single value with its index range and quality.
 **/
class DataPoint
{

    // instance variables
    public int startIndex; // void if == Integer.MIN_VALUE
    public int endIndex;
    public double value;
    public int quality; // 0 when the container has no quality

    /**
     * Kept as a reference only; copy passes this same TimeSeriesMath object to the new point.
     */
    final TimeSeriesMath math;

    /*************************************************************************************************************************
     * constructors
     **************************************************************************************************************************/

    public DataPoint (TimeSeriesMath s)
    {
        math = s;
        startIndex = Integer.MIN_VALUE;
    }

    public DataPoint (TimeSeriesMath s, int sIndex, int eIndex, TimeSeriesContainer tsc, int i)
    {
        math = s;
        startIndex = Integer.MIN_VALUE;

        set(sIndex, eIndex, tsc, i);
    }

    public DataPoint (TimeSeriesMath s, int sIndex, int eIndex, double v, int q)
    {
        math = s;
        startIndex = Integer.MIN_VALUE;

        set(sIndex, eIndex, v, q);
    }


    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    public void set (int sIndex, int eIndex, TimeSeriesContainer tsc, int i)
    {
        startIndex = sIndex;
        endIndex = eIndex;
        // i must be a valid index into values and, when quality is present, into quality too, or
        // an ArrayIndexOutOfBoundsException is thrown.
        value = tsc.values[i];
        quality = tsc.quality == null ? 0 : tsc.quality[i];
    }

    public void set (int sIndex, int eIndex, double v, int q)
    {
        startIndex = sIndex;
        endIndex = eIndex;
        value = v;
        quality = q;
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    public boolean isMissing ()
    {
        // Only startIndex decides this; endIndex, value and quality are ignored, so a point
        // explicitly set with startIndex Integer.MIN_VALUE also counts as missing.
        if (startIndex == Integer.MIN_VALUE)
        {
            return true;
        }

        return false;
    }

    public DataPoint copy ()
    {
        DataPoint result = new DataPoint(math, startIndex, endIndex, value, quality);

        return result;
    }

}
