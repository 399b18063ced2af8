/*
 * Describes where a value falls between the entries at previousIndex and previousIndex + 1: their
 * indexes and values, the linear fraction of the value between them and, when asked, a fraction on
 * a logarithmic scale. Three constructors delegate to the full one, which computes both fractions.
 * When the two neighbour values are equal, the full constructor either throws RatingException or
 * sets fixed fractions. A further constructor takes a fraction already computed. Callers then read
 * the fractions, use isUnderflow or isOverflow to learn whether the value lies below or above the
 * pair, and use isCreatedFrom to check which object the info belongs to.
 */
package hec.data.rating;

public class RatingValuesInterpolationInfo
{
	protected int prevIndex;
	protected int nextIndex;
	protected Double interpValue = null;
	protected double prevValue;
	protected double nextValue;
	// -Float.MAX_VALUE marks a fraction that has not been computed
	protected double fraction    = -Float.MAX_VALUE;
	/**
	 * Keeps the marker when a log fraction is requested but a neighbour value, after any shift, is
	 * not positive and finite; the precomputed-fraction constructor also leaves it at the marker.
	 */
	protected double logFraction = -Float.MAX_VALUE;
	protected Object baseObject = null;

	public RatingValuesInterpolationInfo(
		boolean calculateLogFraction, double interpolationValue,
		int previousIndex, double previousValue, double nextValue, Object baseObject)
		throws RatingException
	{
		// Delegates through the shift-taking constructor, so no shift is applied and equal
		// neighbour values throw.
		this(calculateLogFraction, interpolationValue, null, previousIndex,
			previousValue, nextValue, baseObject);
	}

	public RatingValuesInterpolationInfo(
		boolean calculateLogFraction, double interpolationValue,
		int previousIndex, double previousValue, double nextValue,
		boolean allowNumberOutsideValuesRange, Object baseObject)
		throws RatingException
	{
		this(calculateLogFraction, interpolationValue, null, previousIndex,
			previousValue, nextValue, allowNumberOutsideValuesRange, baseObject);
	}

	public RatingValuesInterpolationInfo(
		boolean calculateLogFraction, double interpolationValue, Double shiftForLog, int previousIndex,
		double previousValue, double nextValue, Object baseObject)
		throws RatingException
	{
		this(calculateLogFraction, interpolationValue, shiftForLog, previousIndex,
			previousValue, nextValue, false, baseObject);
	}

	public RatingValuesInterpolationInfo(
		boolean calculateLogFraction, double interpolationValue, Double shiftForLog, int previousIndex,
		double previousValue, double nextValue, boolean allowNumberOutsideValuesRange, Object baseObject)
		throws RatingException
	{
		prevIndex   = previousIndex;
		// The next entry is always the one right after the previous index.
		nextIndex   = previousIndex + 1;
		interpValue = new Double(interpolationValue);
		prevValue   = previousValue;
		this.nextValue = nextValue;
		this.baseObject = baseObject;
		// Equal neighbours would make the divisor zero. When allowed, a value below them gives -1
		// and one above gives 2, so that isUnderflow or isOverflow reports it; an equal value
		// gives 0. A NaN value matches no branch and leaves both markers in place, and the return
		// skips any log calculation.
		if(nextValue == previousValue) {
			if(allowNumberOutsideValuesRange) {
				if(interpolationValue < previousValue) {
					fraction = -1.;
					logFraction = -1.;
				}
				else if(interpolationValue > nextValue) {
					fraction = 2.;
					logFraction = 2.;
				}
				else if(interpolationValue == previousValue) {
					fraction = 0.;
					logFraction = 0.;
				}
				return;
			}
			else {
				throw new RatingException("Cannot divide by zero.");
			}
		}
		// With previous 10 and next 20, a value of 15 gives 0.5, and a value of 25 gives 1.5,
		// which isOverflow reports.
		fraction = (interpolationValue - previousValue) / (nextValue - previousValue);
		if(calculateLogFraction) {
			// The log fraction is set only when both neighbour values are positive, finite and not
			// NaN, so that their logs are finite. With previous 10, next 100 and a value of about
			// 31.62, it is 0.5, while the linear fraction is about 0.24.
			if(shiftForLog == null) {
				if(previousValue > 0. && !Double.isNaN(previousValue) && !Double.isInfinite(previousValue)) {
					double logOfPrevious = Math.log(previousValue);
					if(nextValue > 0. && !Double.isNaN(nextValue) && !Double.isInfinite(nextValue)) {
						double logOfNext  = Math.log(nextValue);
						logFraction = (Math.log(interpolationValue) - logOfPrevious) / (logOfNext - logOfPrevious);
					}
				}
			}
			else {
				// The shift is subtracted from both neighbours and from the value before taking
				// logs: a shift of 5 with neighbours 15 and 105 works on 10 and 100.
				double shift = (shiftForLog).doubleValue();
				double adjPrev = previousValue - shift;
				if(adjPrev > 0. && !Double.isNaN(adjPrev) && !Double.isInfinite(adjPrev)) {
					double logOfPrevious = Math.log(adjPrev);
					double adjNext = nextValue - shift;
					if(adjNext > 0. && !Double.isNaN(adjNext) && !Double.isInfinite(adjNext)) {
						double logOfNext  = Math.log(adjNext);
						double adjVal = interpolationValue - shift;
						logFraction = (Math.log(adjVal) - logOfPrevious) / (logOfNext - logOfPrevious);
					}
				}
			}
		}
		else {
			// Without a log calculation, the log fraction mirrors the linear one, so callers can
			// read either.
			logFraction = fraction;
		}
	}

	/**
	 * Stores the given fraction unchanged; interpValue stays null, so getInterpValueObject throws,
	 * and logFraction keeps its marker.
	 */
	public RatingValuesInterpolationInfo(
		int previousIndex, int nextIndex, long previousValue, long nextValue,
		double interpolationPercent, Object baseObject)
	{
		this.prevIndex   = previousIndex;
		this.nextIndex   = nextIndex;
		this.prevValue   = previousValue;
		this.nextValue   = nextValue;
		this.fraction    = interpolationPercent;
		this.baseObject  = baseObject;
	}

	public int getPrevIndex()
	{
		return prevIndex;
	}

	public int getNextIndex()
	{
		return nextIndex;
	}

	public Double getInterpValueObject() throws RatingException
	{
		if(interpValue == null) {
			throw new RatingException("Interpolation value has not been set.");
		}
		return interpValue;
	}

	public double getPrevValue()
	{
		return prevValue;
	}

	public double getNextValue()
	{
		return nextValue;
	}

	public Object getBaseObject()
	{
		return baseObject;
	}

	public double getInterpolationFraction()
	{
		return fraction;
	}

	public double getLogInterpolationFraction()
	{
		return logFraction;
	}

	public boolean isUnderflow() throws RatingException
	{
		// The marker means no fraction was set; below 0 means the value lies before the previous
		// entry.
		if(fraction != -Float.MAX_VALUE) {
			if(fraction < 0.) {
				return true;
			}
			return false;
		}
		else {
			throw new RatingException("logFraction and linFraction are both undefined.");
		}
	}

	public boolean isOverflow() throws RatingException
	{
		if(fraction != -Float.MAX_VALUE) {
			// Only values above 1 count, so a value exactly at the next entry is still in range.
			if(fraction > 1.) {
				return true;
			}
			return false;
		}
		else {
			throw new RatingException("logFraction and linFraction are both undefined.");
		}
	}

	public boolean isCreatedFrom(Object object)
	{
		// Reference identity, not equals.
		if(object == baseObject) {
			return true;
		}
		else {
			return false;
		}
	}

	public String toString()
	{
		String s = "RatingValuesInterpolationInfo\n";
		// Prints the base object's hash code, which requires baseObject to be non-null.
		s = s + "\tBase Object                = " + baseObject.hashCode() + "\n";
		s = s + "\tPrevious Index             = " + prevIndex + "\n";
		s = s + "\tPrevious Value             = " + prevValue + "\n";
		s = s + "\tNext Index                 = " + nextIndex + "\n";
		s = s + "\tNext Value                 = " + nextValue + "\n";
		s = s + "\tLinear Fraction            = " + fraction + "\n";
		s = s + "\tLogarithmic Fraction       = " + logFraction + "\n";
		return s;
	}
}
