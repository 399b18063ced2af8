/*
 * Records where an index time falls between two offset times of rating periods. The constructor
 * copies the given calendars and keeps the two offset indexes and the object the info was built
 * from. It also computes, once, the linear fraction of the index time's position between the
 * previous and next offset times. After that the values are only read, through the getters,
 * isCreatedFrom and toString.
 */
package hec.data.rating;

import java.util.GregorianCalendar;

public class RatingPeriodInterpolationInfo
{
	protected GregorianCalendar indxTime = null;
	protected GregorianCalendar indxPeriodStart = null;
	protected GregorianCalendar prevPeriodStart = null;
	protected GregorianCalendar nextPeriodStart = null;
	protected GregorianCalendar prevOffsetTime = null;
	protected GregorianCalendar nextOffsetTime = null;
	protected int prevOffsetIndex = -1;
	protected int nextOffsetIndex = -1;
	protected double fraction = -1.;
	/**
	 * Compared by reference in isCreatedFrom to tell which object this info was built for.
	 */
	protected Object baseObject;

	public RatingPeriodInterpolationInfo(GregorianCalendar indexTime,
		GregorianCalendar indexPeriod, GregorianCalendar prevPeriod,
		GregorianCalendar nextPeriod, GregorianCalendar prevOffset,
		GregorianCalendar nextOffset, int prevOffsetIndex, int nextOffsetIndex, Object baseObject)
	{
		// Each calendar is cloned so that later changes the caller makes to its own calendars do
		// not alter the stored times; a null argument throws NullPointerException at its clone
		// call.
		indxTime        = (GregorianCalendar)indexTime.clone();
		indxPeriodStart = (GregorianCalendar)indexPeriod.clone();
		prevPeriodStart = (GregorianCalendar)prevPeriod.clone();
		nextPeriodStart = (GregorianCalendar)nextPeriod.clone();
		prevOffsetTime  = (GregorianCalendar)prevOffset.clone();
		nextOffsetTime  = (GregorianCalendar)nextOffset.clone();
		this.prevOffsetIndex = prevOffsetIndex;
		this.nextOffsetIndex = nextOffsetIndex;
		this.baseObject = baseObject;
		// The fraction is read from the arguments rather than the clones, which hold the same
		// instants at this point.
		long prev = prevOffset.getTimeInMillis();
		long next = nextOffset.getTimeInMillis();
		long indx = indexTime.getTimeInMillis();
		// The fraction is (index - prev) / (next - prev) in milliseconds: a previous offset at 0
		// ms, a next offset at 3,600,000 ms and an index at 900,000 ms give 0.25. An index before
		// the previous offset gives a negative value, and one after the next offset gives a value
		// above 1.
		fraction  = (double)(indx - prev) / (double)(next - prev);
	}

	/**
	 * Returns the Previous Offset Index from this RatingPeriodInterpolationInfo
	 */
	 public int getPreviousOffsetIndex()
	 {
		 return prevOffsetIndex;
	 }

	 /**
	  * Returns the Next Offset Index from this RatingPeriodInterpolationInfo
	  */
	  public int getNextOffsetIndex()
	  {
		  return nextOffsetIndex;
	  }

	  /**
	   * Returns the Interpolation Fraction from this RatingPeriodInterpolationInfo
	   */
	   public double getInterpolationFraction()
	   {
		   return fraction;
	   }

	   /**
	    * Returns whether this RatingPeriodInterpolationInfo was created from the given object.
	    * Returns boolean.
	    */
	    public boolean isCreatedFrom(Object object)
	    {
	    	// Identity comparison, so an equal but distinct instance returns false.
	    	if(object == baseObject) {
	    		return true;
	    	}
	    	else {
	    		return false;
	    	}
	    }

	 /**
	  * toString() returns a String of the values within this RatingPeriodInterpolationInfo.
	  */
	  public String toString()
	  {
		  String s = null;
		  s = "RatingPeriodInterpolationInfo\n";
		  // Each calendar is formatted through RatingPeriod.getDateTimeStringFromCalendar, giving
		  // one labelled line per field.
		  s = s + "\tIndex Time      : " + RatingPeriod.getDateTimeStringFromCalendar(indxTime) + "\n";
		  s = s + "\tIndex Period    : " + RatingPeriod.getDateTimeStringFromCalendar(indxPeriodStart) + "\n";
		  s = s + "\tPrevious Period : " + RatingPeriod.getDateTimeStringFromCalendar(prevPeriodStart) + "\n";
		  s = s + "\tNext Period     : " + RatingPeriod.getDateTimeStringFromCalendar(nextPeriodStart) + "\n";
		  s = s + "\tPrevious Offset : " + RatingPeriod.getDateTimeStringFromCalendar(prevOffsetTime) + "\n";
		  s = s + "\tNext Offset     : " + RatingPeriod.getDateTimeStringFromCalendar(nextOffsetTime) + "\n";
		  s = s + "\tPrevious Index  : " + prevOffsetIndex + "\n";
		  s = s + "\tNext Index      : " + nextOffsetIndex + "\n";
		  s = s + "\tFraction        : " + fraction + "\n";
		  return s;
	  }
}
