/*
 * Wraps one array of doubles and three behavior codes, and looks values up against a paired
 * dependent RatingValues. lookup decides between underflow, overflow and an in-range segment, then
 * hands off to outside or interpolate, both of which switch on a behavior code; the fractions come
 * from RatingValuesInterpolationInfo. UNDEFINED marks empty slots, which validate and convertUnits
 * skip. createFromDOMNode reads the values from XML and shares earlier elements by id through a
 * map held by the caller; toXMLString writes them back with rounded digits.
 */
package hec.data.rating;

import hec.data.DataSetException;
import hec.data.Units;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * One ascending array of values of a rating with the behaviors that say how a value between,
 * below or above them is looked up (in XML: an element holding the values separated by blanks, with
 * the attributes interpolate, underflow and overflow naming behaviors, e.g.
 * {@code <ratedValues interpolate="LOGARITHMIC" underflow="ERROR" overflow="LINEAR">1 2 4</ratedValues>}).
 */
public class RatingValues extends RatingInformation implements Cloneable
{
	protected double[] values;
	protected byte interpolateBehavior = LINEAR;
	protected byte underflowBehavior = ERROR;
	protected byte overflowBehavior = ERROR;

	public RatingValues(double[] values, byte interpolateBehavior, byte underflowBehavior, byte overflowBehavior)
	{
		// The array is copied, so later changes to the caller's array do not reach this one; null
		// becomes an empty array.
		this.values = values == null ? new double[0] : (double[])values.clone();
		this.interpolateBehavior = interpolateBehavior;
		this.underflowBehavior = underflowBehavior;
		this.overflowBehavior = overflowBehavior;
	}

	public RatingValues(RatingValues other)
	{
		// Goes through the constructor above, so the copy (and clone) edits its own values array.
		this(other.values, other.interpolateBehavior, other.underflowBehavior, other.overflowBehavior);
	}

	public Object clone()
	{
		return new RatingValues(this);
	}

	public int size()
	{
		return values.length;
	}

	public double getValue(int index)
	{
		return values[index];
	}

	public void setValue(int index, double value)
	{
		// Does not keep the order; validate checks it afterwards.
		values[index] = value;
	}

	public double[] getValues()
	{
		return (double[])values.clone();
	}

	public void insertValue(int index, double value)
	{
		// index may be 0 to size(), and size() appends.
		double[] v = new double[values.length + 1];
		System.arraycopy(values, 0, v, 0, index);
		v[index] = value;
		System.arraycopy(values, index, v, index + 1, values.length - index);
		values = v;
	}

	public void removeValue(int index)
	{
		// index must lie in 0 to size()-1.
		double[] v = new double[values.length - 1];
		System.arraycopy(values, 0, v, 0, index);
		System.arraycopy(values, index + 1, v, index, v.length - index);
		values = v;
	}

	public void clearValues()
	{
		values = new double[0];
	}

	public byte getInterpolateBehavior()
	{
		return interpolateBehavior;
	}

	public byte getUnderflowBehavior()
	{
		return underflowBehavior;
	}

	public byte getOverflowBehavior()
	{
		return overflowBehavior;
	}

	/** Converts every defined value between the units. */
	public void convertUnits(String fromUnits, String toUnits) throws RatingException
	{
		try {
			for (int i = 0; i < values.length; i++) {
				// UNDEFINED is a marker, not a measurement, so it is left unconverted. A failure
				// partway leaves the earlier values already converted.
				if (values[i] != UNDEFINED) values[i] = Units.convertUnits(values[i], fromUnits, toUnits);
			}
		}
		catch (DataSetException e) {
			throw new RatingException(e);
		}
	}

	/** Throws unless the defined values ascend strictly. */
	public void validate() throws RatingException
	{
		// p is the last defined index, so undefined values are passed over; e.g. {1, UNDEFINED, 1}
		// throws, because the second 1 is not above the first.
		int p = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == UNDEFINED) continue;
			if (p >= 0 && values[i] <= values[p]) {
				throw new RatingException("Values must increase: " + values[p] + " then " + values[i]);
			}
			p = i;
		}
	}

	/**
	 * Looks up the dependent value for x, with these values as the independent ones and their
	 * behaviors. logShift, when given, is subtracted from the independent values before their
	 * logarithms are taken (the offset of a stream rating). Gives UNDEFINED where a behavior gives no
	 * value, throws where it is ERROR.
	 */
	public double lookup(double x, RatingValues dependent, Double logShift) throws RatingException
	{
		double[] v = values;
		double[] d = dependent.values;
		// When the arrays differ in length, only the first n pairs count.
		int n = Math.min(v.length, d.length);
		if (x == UNDEFINED || Double.isNaN(x) || n == 0) return UNDEFINED;
		// A single point gives its dependent value for any x, whatever the behaviors.
		if (n == 1) return d[0];
		if (x < v[0]) return outside(x, 0, underflowBehavior, "underflow", d, logShift);
		// Passing n - 2 makes outside work on the last segment.
		if (x > v[n - 1]) return outside(x, n - 2, overflowBehavior, "overflow", d, logShift);
		int i = 0;
		while (i < n - 2 && x > v[i + 1]) i++;
		RatingValuesInterpolationInfo info = new RatingValuesInterpolationInfo(
			interpolateBehavior == LOGARITHMIC, x, logShift, i, v[i], v[i + 1], this);
		// Exact rating points return their dependent values before the behavior applies, so NULL
		// or ERROR interpolation still rates them.
		if (x == v[i]) return d[i];
		if (x == v[i + 1]) return d[i + 1];
		return interpolate(info, interpolateBehavior, d);
	}

	private double outside(double x, int i, byte behavior, String what, double[] d, Double logShift)
		throws RatingException
	{
		// Tests x as well as i, because with two points overflow also passes i = 0.
		boolean under = i == 0 && x < values[0];
		switch (behavior) {
		case ERROR:
			throw new RatingException("Value " + x + " causes " + what + ".");
		case NULL:
			return UNDEFINED;
		case NEAREST:
			// NEAREST gives the first or last dependent value; PREVIOUS has no point below the
			// range and NEXT has none above, so those cases give UNDEFINED.
			return under ? d[0] : d[i + 1];
		case PREVIOUS:
			return under ? UNDEFINED : d[i + 1];
		case NEXT:
			return under ? d[0] : UNDEFINED;
		default:
			// Other behaviors, e.g. LINEAR or LOGARITHMIC, interpolate with the first or last
			// segment's points while x lies outside them.
			RatingValuesInterpolationInfo info = new RatingValuesInterpolationInfo(
				behavior == LOGARITHMIC, x, logShift, i, values[i], values[i + 1], true, this);
			return interpolate(info, behavior, d);
		}
	}

	private static double interpolate(RatingValuesInterpolationInfo info, byte behavior, double[] d)
		throws RatingException
	{
		int i = info.getPrevIndex();
		int j = info.getNextIndex();
		double f = info.getInterpolationFraction();
		switch (behavior) {
		case PREVIOUS:
			return d[i];
		case NEXT:
			return d[j];
		case NEAREST:
			// A fraction of exactly 0.5 goes to the lower point.
			return f <= 0.5 ? d[i] : d[j];
		case NULL:
			return UNDEFINED;
		case ERROR:
			throw new RatingException("Value " + info.getInterpValueObject() + " is not a rating point.");
		case LOGARITHMIC:
			double lf = info.getLogInterpolationFraction();
			// Interpolates the logarithms of the dependent values; e.g. d[i] = 10, d[j] = 1000 and
			// lf = 0.5 give 100. Non-positive dependent values have no logarithm and an unusable
			// fraction is skipped, so both fall through to linear.
			if (lf != -Float.MAX_VALUE && !Double.isNaN(lf) && !Double.isInfinite(lf) && d[i] > 0. && d[j] > 0.) {
				return Math.exp(Math.log(d[i]) + lf * (Math.log(d[j]) - Math.log(d[i])));
			}
			// no logarithm: fall back on linear
		default:
			// e.g. d[i] = 10, d[j] = 20 and f = 0.25 give 12.5.
			return d[i] + f * (d[j] - d[i]);
		}
	}

	/** Reads the values element, or the earlier one its ref attribute names (kept by id in ids). */
	static RatingValues createFromDOMNode(Element element, Map ids, String context) throws RatingException
	{
		// getAttribute returns an empty string for a missing attribute, so an empty ref counts as
		// none.
		String ref = element.getAttribute("ref");
		if (ref.length() > 0) {
			RatingValues rv = ids == null ? null : (RatingValues)ids.get(ref);
			if (rv == null) throw new RatingException(context + " refers to unknown id " + ref);
			// Returns a copy, so edits to it leave the element registered under that id unchanged.
			return new RatingValues(rv);
		}
		String text = getChildNodeText(element);
		String[] tokens = text == null ? new String[0] : text.split("\\s+");
		double[] v = new double[tokens.length];
		try {
			for (int i = 0; i < v.length; i++) v[i] = Double.parseDouble(tokens[i]);
		}
		catch (NumberFormatException e) {
			throw new RatingException(context + " holds a value that is not a number: " + e.getMessage());
		}
		RatingValues rv = new RatingValues(v, behavior(element, "interpolate", LINEAR),
			behavior(element, "underflow", ERROR), behavior(element, "overflow", ERROR));
		// Registers this instance itself, so later refs copy what was read here; with no map,
		// nothing is registered.
		if (element.getAttribute("id").length() > 0 && ids != null) ids.put(element.getAttribute("id"), rv);
		return rv;
	}

	private static byte behavior(Element element, String attribute, byte def) throws RatingException
	{
		String s = element.getAttribute(attribute);
		// A missing attribute takes the given default; any other text is left to
		// getBehaviorFromString.
		return s.length() == 0 ? def : getBehaviorFromString(s);
	}

	public String toXMLString(String tag, String indent, int significantDigits)
	{
		StringBuffer sb = new StringBuffer(indent).append('<').append(tag);
		sb.append(" interpolate = \"").append(getBehaviorString(interpolateBehavior)).append('"');
		sb.append(" underflow = \"").append(getBehaviorString(underflowBehavior)).append('"');
		sb.append(" overflow = \"").append(getBehaviorString(overflowBehavior)).append("\">");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(format(values[i], significantDigits));
		}
		return sb.append("</").append(tag).append(">\n").toString();
	}

	/** The value with the significant digits asked for (all when below 1), without trailing zeros. */
	static String format(double value, int significantDigits)
	{
		// Below one digit, and for zero, NaN or infinities, the plain double text is used.
		if (significantDigits < 1 || value == 0. || Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		// Rounds the exact binary value; e.g. 1234.5 with 2 digits gives 1.2E+3, which
		// toPlainString writes as 1200, and 0.1 with 3 digits gives 0.1.
		String s = new java.math.BigDecimal(value).round(new java.math.MathContext(significantDigits)).stripTrailingZeros().toPlainString();
		return s;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof RatingValues)) return false;
		RatingValues o = (RatingValues)obj;
		// Arrays.equals compares doubles by their bits, so NaN equals NaN but 0.0 differs from
		// -0.0.
		return java.util.Arrays.equals(values, o.values) && interpolateBehavior == o.interpolateBehavior
			&& underflowBehavior == o.underflowBehavior && overflowBehavior == o.overflowBehavior;
	}

	public int hashCode()
	{
		// Uses only fields that equals compares, so equal objects hash alike.
		return java.util.Arrays.hashCode(values) + interpolateBehavior;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("RatingValues[" + values.length + "]\n");
		sb.append("\tInterpolate = ").append(getBehaviorString(interpolateBehavior)).append('\n');
		sb.append("\tUnderflow = ").append(getBehaviorString(underflowBehavior)).append('\n');
		sb.append("\tOverflow = ").append(getBehaviorString(overflowBehavior)).append('\n');
		sb.append("\tValues =");
		for (int i = 0; i < values.length; i++) sb.append(' ').append(values[i]);
		return sb.append('\n').toString();
	}
}
