/*
 * Names one undefined marker per primitive type with tests for it: a double or float is valid only
 * when finite, not NaN and not UNDEFINED_DATA.
 */
package rma.util;

/**
 * The undefined values of the rma library and the tests for them.
 */
public class RMAConst
{
	public static final int UNDEF_INT = Integer.MIN_VALUE;
	public static final long UNDEF_LONG = Long.MIN_VALUE;
	public static final float UNDEF_FLOAT = Float.NEGATIVE_INFINITY;
	public static final double UNDEF_DOUBLE = Double.NEGATIVE_INFINITY;
	/** The missing-value marker of the data files (-3.4028234663852886E38). */
	public static final double UNDEFINED_DATA = -Float.MAX_VALUE;

	private RMAConst()
	{
	}

	public static boolean isValidValue(double d)
	{
		// UNDEF_DOUBLE and UNDEF_FLOAT are infinite, so isInfinite rejects them.
		return !Double.isNaN(d) && !Double.isInfinite(d) && d != UNDEFINED_DATA;
	}

	public static boolean isValidValue(float f)
	{
		// Widening is exact, so -Float.MAX_VALUE still equals UNDEFINED_DATA.
		return isValidValue((double)f);
	}

	public static boolean isValidValue(int i)
	{
		// Ints and longs are undefined only at their minimum.
		return i != UNDEF_INT;
	}

	public static boolean isValidValue(long l)
	{
		return l != UNDEF_LONG;
	}

	public static boolean isUndefinedValue(double d)
	{
		return !isValidValue(d);
	}

	public static boolean isUndefinedValue(float f)
	{
		return !isValidValue(f);
	}

	public static boolean isUndefinedValue(int i)
	{
		return !isValidValue(i);
	}

	public static boolean isUndefinedValue(long l)
	{
		return !isValidValue(l);
	}
}
