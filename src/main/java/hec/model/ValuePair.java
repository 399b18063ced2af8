package hec.model;

import java.io.Serializable;

/**
* A data value pair that corresponds to a data value on a aribitrary numerical
* axis which is seperate from time. In the case the numerical axis represents a
* time series then it is assumed the magnitude of each point corresponds to a 
* midpoint of a specified block of time instead of state variable.
*/
public class ValuePair implements Serializable
{
   /** 
   * Any valid double for x value can be used. For example
   * if ordinate axis is  a standard time axis then x value can be an inset
   * equal to time in measurement units from original time axis minuend.(epoch)
   **/
   public double xval = Double.NEGATIVE_INFINITY;
   /** 
   * Y variable stores the value associated with the
   * spatial units of measurement. In some cases it corresponds to a value during
   * a specified block of time. This is assumed to be
   * the midpoint of the block.
   **/
   public double yval = Double.NEGATIVE_INFINITY;
}
