/*
 * Holds one stream rating and supports deep copying, field-by-field comparison and a structural
 * validity check. clone builds a new instance and fills it through copyFrom, which copies the
 * superclass state first and then every field. Strings and primitives are assigned as they are,
 * while arrays and RatingValuesContainer objects are cloned through the copy helpers. equals walks
 * the same fields, using the null-aware same helpers for containers and Arrays.equals for
 * primitive arrays. isValid checks the measured and rated pair first, then the offset, then each
 * shift up to shiftCount.
 */
package hec.io;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A stream rating: measured and rated values with their behaviors, an optional constant or
 * variable offset, and shifts, each constant or variable, with effective and activated times
 * (milliseconds, Long.MIN_VALUE when not set). Undefined numbers are -Float.MAX_VALUE.
 */
public class StreamRatingContainer extends RatingContainer implements Serializable, Cloneable {
	public String measuredParameter = "";
	public String measuredSubParameter = "";
	public String measuredUnits = "";
	public String ratedParameter = "";
	public String ratedSubParameter = "";
	public String ratedUnits = "";
	/**
	 * Starts at the undefined marker, so an unset datum reads as undefined.
	 */
	public double datumElevation = -3.4028234663852886E38;
	public boolean measuredIsElevation = false;
	public RatingValuesContainer measuredData = null;
	public RatingValuesContainer ratedData = null;
	/**
	 * Starts undefined; isValid never looks at it.
	 */
	public double constantOffset = -3.4028234663852886E38;
	/**
	 * Pairs with variableOffsetValues: isValid rejects a rating where one of the two is set and
	 * the other is null.
	 */
	public RatingValuesContainer variableOffsetBreakpoints = null;
	public RatingValuesContainer variableOffsetValues = null;
	/**
	 * The shift arrays may be longer than this; isValid checks only the first shiftCount entries.
	 */
	public int shiftCount = 0;
	public long[] shiftEffectiveTimes = null;
	public long[] shiftActivatedTimes = null;
	public double[] constantShifts = null;
	/**
	 * A null array, or a null entry in both arrays, marks that shift as constant, so
	 * constantShifts[i] applies.
	 */
	public RatingValuesContainer[] variableShiftBreakpoints = null;
	public RatingValuesContainer[] variableShiftValues = null;
	public int shiftTimeInterpolateBehavior = 0;
	public int shiftTimeUnderflowBehavior = 0;
	public int shiftTimeOverflowBehavior = 0;

	/**
	 * Goes through copyFrom rather than Object.clone, so the result gets its own copies of the
	 * arrays and containers.
	 */
	public Object clone() {
		StreamRatingContainer src = new StreamRatingContainer();
		src.copyFrom(this);
		return src;
	}

	/**
	 * Null stays null; otherwise the container's own clone is used.
	 */
	private static RatingValuesContainer copy(RatingValuesContainer rvc) {
		return rvc == null ? null : (RatingValuesContainer)rvc.clone();
	}

	/**
	 * Keeps the length and copies each element, so null entries stay null in the same slots.
	 */
	private static RatingValuesContainer[] copy(RatingValuesContainer[] rvcs) {
		if (rvcs == null) return null;
		RatingValuesContainer[] c = new RatingValuesContainer[rvcs.length];
		for (int i = 0; i < c.length; i++) c[i] = copy(rvcs[i]);
		return c;
	}

	/**
	 * Calls super.copyFrom first so the inherited fields are set, then overwrites every field of
	 * this object; strings are shared because they are immutable.
	 */
	public void copyFrom(StreamRatingContainer src) {
		super.copyFrom(src);
		measuredParameter = src.measuredParameter;
		measuredSubParameter = src.measuredSubParameter;
		measuredUnits = src.measuredUnits;
		ratedParameter = src.ratedParameter;
		ratedSubParameter = src.ratedSubParameter;
		ratedUnits = src.ratedUnits;
		datumElevation = src.datumElevation;
		measuredIsElevation = src.measuredIsElevation;
		measuredData = copy(src.measuredData);
		ratedData = copy(src.ratedData);
		constantOffset = src.constantOffset;
		variableOffsetBreakpoints = copy(src.variableOffsetBreakpoints);
		variableOffsetValues = copy(src.variableOffsetValues);
		shiftCount = src.shiftCount;
		// Cloning primitive arrays means later writes to the source arrays do not reach this copy.
		shiftEffectiveTimes = src.shiftEffectiveTimes == null ? null : src.shiftEffectiveTimes.clone();
		shiftActivatedTimes = src.shiftActivatedTimes == null ? null : src.shiftActivatedTimes.clone();
		constantShifts = src.constantShifts == null ? null : src.constantShifts.clone();
		variableShiftBreakpoints = copy(src.variableShiftBreakpoints);
		variableShiftValues = copy(src.variableShiftValues);
		shiftTimeInterpolateBehavior = src.shiftTimeInterpolateBehavior;
		shiftTimeUnderflowBehavior = src.shiftTimeUnderflowBehavior;
		shiftTimeOverflowBehavior = src.shiftTimeOverflowBehavior;
	}

	/**
	 * Two nulls match, and null against non-null does not; otherwise RatingValuesContainer.equals
	 * decides.
	 */
	private static boolean same(RatingValuesContainer a, RatingValuesContainer b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Lengths must match and each pair must match; for example, {x, null} against {x, null} is
	 * equal.
	 */
	private static boolean same(RatingValuesContainer[] a, RatingValuesContainer[] b) {
		if (a == null || b == null) return a == b;
		if (a.length != b.length) return false;
		for (int i = 0; i < a.length; i++)
			if (!same(a[i], b[i])) return false;
		return true;
	}

	/** Equal when the identifying fields and every rating field (values, offsets, shifts) are equal. */
	public boolean equals(StreamRatingContainer src) {
		// The scalar doubles use ==, so NaN never matches, whereas Arrays.equals on constantShifts
		// compares bit patterns, so NaN entries do match there.
		return src != null && super.equals(src)
				&& Conversion.equivalentStrings(measuredParameter, src.measuredParameter)
				&& Conversion.equivalentStrings(measuredSubParameter, src.measuredSubParameter)
				&& Conversion.equivalentStrings(measuredUnits, src.measuredUnits)
				&& Conversion.equivalentStrings(ratedParameter, src.ratedParameter)
				&& Conversion.equivalentStrings(ratedSubParameter, src.ratedSubParameter)
				&& Conversion.equivalentStrings(ratedUnits, src.ratedUnits)
				&& datumElevation == src.datumElevation && measuredIsElevation == src.measuredIsElevation
				&& same(measuredData, src.measuredData) && same(ratedData, src.ratedData)
				&& constantOffset == src.constantOffset
				&& same(variableOffsetBreakpoints, src.variableOffsetBreakpoints)
				&& same(variableOffsetValues, src.variableOffsetValues)
				&& shiftCount == src.shiftCount
				&& Arrays.equals(shiftEffectiveTimes, src.shiftEffectiveTimes)
				&& Arrays.equals(shiftActivatedTimes, src.shiftActivatedTimes)
				&& Arrays.equals(constantShifts, src.constantShifts)
				&& same(variableShiftBreakpoints, src.variableShiftBreakpoints)
				&& same(variableShiftValues, src.variableShiftValues)
				&& shiftTimeInterpolateBehavior == src.shiftTimeInterpolateBehavior
				&& shiftTimeUnderflowBehavior == src.shiftTimeUnderflowBehavior
				&& shiftTimeOverflowBehavior == src.shiftTimeOverflowBehavior;
	}

	/**
	 * Valid when the measured and rated values are valid and of one length, a variable offset has
	 * breakpoints and values of one length, and each shift is either constant or variable with
	 * valid breakpoints and values of one length.
	 */
	public boolean isValid() {
		if (measuredData == null || ratedData == null || !measuredData.isValid() || !ratedData.isValid()
				|| measuredData.values.length != ratedData.values.length)
			return false;
		// Compares the nullness of the two fields: the offset is either absent or fully given.
		if ((variableOffsetBreakpoints == null) != (variableOffsetValues == null)) return false;
		if (variableOffsetBreakpoints != null && (!variableOffsetBreakpoints.isValid() || !variableOffsetValues.isValid()
				|| variableOffsetBreakpoints.values.length != variableOffsetValues.values.length))
			return false;
		if (shiftCount < 0) return false;
		// With no shifts the rating is valid, whatever the shift arrays hold.
		if (shiftCount == 0) return true;
		// Effective times and constant shifts are required even when every shift is variable.
		if (shiftEffectiveTimes == null || shiftEffectiveTimes.length < shiftCount || constantShifts == null
				|| constantShifts.length < shiftCount)
			return false;
		// The variable arrays may be null, which makes every shift constant, but when present they
		// must cover shiftCount.
		if ((variableShiftBreakpoints != null && variableShiftBreakpoints.length < shiftCount)
				|| (variableShiftValues != null && variableShiftValues.length < shiftCount))
			return false;
		// Example with shiftCount 2, breakpoints {null, b1} and values {null, v1}: shift 0 is
		// constant and needs a defined constantShifts[0], while shift 1 needs b1 and v1 valid and
		// of equal length.
		for (int i = 0; i < shiftCount; i++) {
			RatingValuesContainer b = variableShiftBreakpoints == null ? null : variableShiftBreakpoints[i];
			RatingValuesContainer v = variableShiftValues == null ? null : variableShiftValues[i];
			if (b == null && v == null) {
				// A constant shift still at the undefined marker makes the rating invalid.
				if (constantShifts[i] == -3.4028234663852886E38) return false;
			}
			else if (b == null || v == null || !b.isValid() || !v.isValid() || b.values.length != v.values.length)
				return false;
		}
		return true;
	}
}
