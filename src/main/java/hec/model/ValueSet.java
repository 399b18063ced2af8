package hec.model;

import java.io.Serializable;

/**
* A data value pair that corresponds to a data value on a aribitrary numerical
* axis which is seperate from time. In the case the numerical axis represents a
* time series then it is assumed the magnitude of each point corresponds to a 
* midpoint of a specified block of time instead of state variable.
*/
public class ValueSet implements Serializable, Cloneable
{
   /** 
   *Any valid double for x value can be used as an orindate. For example
   * if ordinate axis is a standard time axis then x value can be an inset
   * equal to time in measurement units from original time axis minuend.(epoch)
   **/
   public double xval = Double.NEGATIVE_INFINITY;
   /** 
   *Y variable stores the values associated with the
   * spatial units of measurement. In some cases it corresponds to a value during
   * a specified block of time. This is assumed to be
   * the midpoint of the block. Each value represents a seperate series to 
   * be compared across a range. These units are whatever can exist in a 
   * space other than linear time like spatial dims.
   **/
   public double[] yval = null;

   
  public ValueSet()
  {
  }

  /**
   * The values are copied, so later changes to the caller's array do not reach this set. A null
   * array stays null.
   */
  public ValueSet(double ordinate, double[] values)
  {
    xval = ordinate;
    if (values != null)
    {
      yval = new double[values.length];
      for (int ii = 0; ii < values.length; ++ii)
      {
        yval[ii] = values[ii];
      }
    }
    else
    {
      yval = null;
    }
  }

  /**
   * Unlike the constructor, clone is shallow: the clone shares the yval array. The catch is not
   * reached, because the class implements Cloneable.
   */
  public synchronized Object clone()
  {
    try
    {
      return (ValueSet)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }
}
