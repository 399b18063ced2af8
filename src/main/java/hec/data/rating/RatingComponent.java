/*
 * Holds one rating formula as parallel arrays of measured_1, rated and optional measured_2 values,
 * checks their shapes, and rates values forward or in reverse. The constructor runs validate, so a
 * component leaves it only with shapes that validate accepts, and the rating methods index the
 * arrays without further checks. A forward rating uses table 0, or for a periodic component the
 * two tables RatingPeriod.getInterpolationInfo names around the time. It rates m1 on each curve of
 * a table and, for a compound table, then rates m2 across those curve results. createFromDOMNode
 * and toXMLString read and write the XML form, and toString can point to equal arrays of another
 * component.
 */
package hec.data.rating;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One formula of a rating: tables of rating curves. A table holds one curve (measured_1 values with
 * their rated values) per measured_2 value; a rating that is not compound has one curve per table.
 * A periodic component has one table per offset of its rating period and weights the two tables
 * around a time; otherwise it has one table. Arrays are indexed [table][curve]. In XML:
 * <pre>
 * &lt;ratingComponent label="..."&gt;
 *   &lt;ratingPeriod .../&gt;                       (periodic only)
 *   &lt;ratingTable&gt;                             (one per period offset, else one)
 *     &lt;measured2Values ...&gt;..&lt;/measured2Values&gt;  (compound only)
 *     &lt;ratingCurve&gt;&lt;measured1Values ...&gt;..&lt;/measured1Values&gt;&lt;ratedValues ...&gt;..&lt;/ratedValues&gt;&lt;/ratingCurve&gt;
 *   &lt;/ratingTable&gt;
 * &lt;/ratingComponent&gt;
 * </pre>
 * A values element with an id attribute may be reused by a later one with ref="that id".
 */
public class RatingComponent extends RatingInformation implements Cloneable
{
	/**
	 * Null when the XML label attribute was empty or missing; toXMLString and toString then leave
	 * it out.
	 */
	protected String label;
	/**
	 * Null for a component that is not periodic; otherwise its offset count fixes the number of
	 * tables.
	 */
	protected RatingPeriod period;
	/**
	 * measured_1[p][j] pairs element for element with rated[p][j], since validate requires equal
	 * sizes.
	 */
	protected RatingValues[][] measured_1;
	/**
	 * One entry per table, whose size is that table's curve count; an empty array, not null, when
	 * the component is not compound.
	 */
	protected RatingValues[] measured_2;
	protected RatingValues[][] rated;

	public RatingComponent(String label, RatingPeriod period, RatingValues[][] measured_1,
		RatingValues[] measured_2, RatingValues[][] rated) throws RatingException
	{
		this.label = label;
		this.period = period;
		this.measured_1 = measured_1;
		// Null becomes an empty array so that isCompound and validate can test the length alone.
		this.measured_2 = measured_2 == null ? new RatingValues[0] : measured_2;
		this.rated = rated;
		validate();
	}

	/** Deep copy. */
	public Object clone()
	{
		// Builds new arrays and a new RatingValues from each entry through the copy constructor;
		// rated uses the measured_1 loop bounds because validate made their lengths match.
		RatingValues[][] m1 = new RatingValues[measured_1.length][];
		RatingValues[][] r = new RatingValues[rated.length][];
		RatingValues[] m2 = new RatingValues[measured_2.length];
		for (int p = 0; p < m1.length; p++) {
			m1[p] = new RatingValues[measured_1[p].length];
			r[p] = new RatingValues[rated[p].length];
			for (int j = 0; j < m1[p].length; j++) {
				m1[p][j] = new RatingValues(measured_1[p][j]);
				r[p][j] = new RatingValues(rated[p][j]);
			}
		}
		for (int p = 0; p < m2.length; p++) m2[p] = new RatingValues(measured_2[p]);
		try {
			// A RatingException from validating the copies makes clone return null.
			return new RatingComponent(label, period == null ? null : (RatingPeriod)period.clone(), m1, m2, r);
		}
		catch (RatingException e) {
			return null;
		}
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isPeriodic()
	{
		return period != null;
	}

	public boolean isCompound()
	{
		return measured_2.length > 0;
	}

	public void validate() throws RatingException
	{
		if (measured_1 == null || rated == null || measured_1.length == 0 || measured_1.length != rated.length) {
			throw new RatingException("Component " + label + " needs as many rated as measured_1 tables.");
		}
		// A periodic component needs one table per period offset, e.g. offsets 0 131040 262080
		// need 3 tables; any other component needs exactly 1.
		int tables = period == null ? 1 : period.getOffsetCount();
		if (measured_1.length != tables) {
			throw new RatingException("Component " + label + " needs " + tables + " table(s), has " + measured_1.length);
		}
		if (measured_2.length != 0 && measured_2.length != tables) {
			throw new RatingException("Component " + label + " needs measured_2 values for each table.");
		}
		for (int p = 0; p < tables; p++) {
			// For a compound table the size of measured_2[p] is its curve count: measured_2 values
			// {1, 2, 3} need 3 curves in both measured_1[p] and rated[p].
			int curves = measured_2.length == 0 ? 1 : measured_2[p].size();
			if (measured_1[p].length != curves || rated[p].length != curves) {
				throw new RatingException("Component " + label + " table " + (p + 1) + " needs " + curves + " curve(s).");
			}
			if (measured_2.length != 0) measured_2[p].validate();
			for (int j = 0; j < curves; j++) {
				if (measured_1[p][j].size() != rated[p][j].size()) {
					throw new RatingException("Component " + label + " has a curve with "
						+ measured_1[p][j].size() + " measured and " + rated[p][j].size() + " rated values.");
				}
				// Rated values are checked here only for their count, while measured_1 and
				// measured_2 values go through their own validate.
				measured_1[p][j].validate();
			}
		}
	}

	/** The rated value of one table. */
	private double rateTable(int p, double m1, double m2, Double logShift) throws RatingException
	{
		// Not compound: the table's single curve maps m1 straight to the rated value, and m2 is
		// ignored.
		if (!isCompound()) return measured_1[p][0].lookup(m1, rated[p][0], logShift);
		double[] y = new double[measured_1[p].length];
		// Compound: each curve rates m1, giving one result per measured_2 value. Those results
		// become the rated values of a temporary curve built with LINEAR and two ERROR codes, and
		// measured_2[p] looks m2 up in it.
		for (int j = 0; j < y.length; j++) y[j] = measured_1[p][j].lookup(m1, rated[p][j], logShift);
		return measured_2[p].lookup(m2, new RatingValues(y, LINEAR, ERROR, ERROR), null);
	}

	/** The rated value; a periodic component needs the time. logShift as in RatingValues.lookup. */
	double getRatedValue(double m1, double m2, GregorianCalendar time, Double logShift) throws RatingException
	{
		if (!isPeriodic()) return rateTable(0, m1, m2, logShift);
		if (time == null) throw new RatingException("Periodic rating " + label + " needs a time.");
		// The info names the offset indexes before and after the time and the fraction of the way
		// between them.
		RatingPeriodInterpolationInfo info = period.getInterpolationInfo(time);
		double v0 = rateTable(info.getPreviousOffsetIndex(), m1, m2, logShift);
		double f = info.getInterpolationFraction();
		// A zero fraction puts the time on an offset, so the next table is never rated and v0 is
		// returned as it is, even if undefined.
		if (f == 0.) return v0;
		double v1 = rateTable(info.getNextOffsetIndex(), m1, m2, logShift);
		if (v0 == UNDEFINED || v1 == UNDEFINED) return UNDEFINED;
		// Weights by time, e.g. v0 = 10, v1 = 20 and f = 0.25 give 10 + 0.25 * 10 = 12.5.
		return v0 + f * (v1 - v0);
	}

	public double getRatedValue(double m1, double m2, GregorianCalendar time) throws RatingException
	{
		return getRatedValue(m1, m2, time, null);
	}

	/** One Double per measured_1 value (times in milliseconds, one per value or none); null where it can't be rated. */
	public Object[] getRatedValues(double[] m1, double m2, long[] times) throws RatingException
	{
		Object[] out = new Object[m1.length];
		// One UTC calendar serves every value; each call is done with it before the next pass
		// resets its time.
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		for (int i = 0; i < m1.length; i++) {
			GregorianCalendar time = null;
			// Values past the end of times, or every value when times is null, are rated with no
			// time.
			if (times != null && i < times.length) {
				cal.setTimeInMillis(times[i]);
				time = cal;
			}
			try {
				double v = getRatedValue(m1[i], m2, time);
				out[i] = v == UNDEFINED ? null : new Double(v);
			}
			catch (RatingException e) {
				// A missing time on a periodic component fails the whole call; any other rating
				// failure only leaves that entry null.
				if (isPeriodic() && time == null) throw e;
				out[i] = null;
			}
		}
		return out;
	}

	/** The measured_1 value for a rated value (reverse rating), of a component neither compound nor periodic. */
	public double getMeasured1Value(double ratedValue) throws RatingException
	{
		if (isCompound() || isPeriodic()) {
			throw new RatingException("Cannot reverse rate a compound or periodic component.");
		}
		// Reverse rating swaps the roles on the single curve: the rated values become the lookup
		// points and the measured_1 values the results.
		return rated[0][0].lookup(ratedValue, measured_1[0][0], null);
	}

	public Object[] getMeasured1Values(double[] ratedValues) throws RatingException
	{
		Object[] out = new Object[ratedValues.length];
		for (int i = 0; i < out.length; i++) {
			try {
				double v = getMeasured1Value(ratedValues[i]);
				out[i] = v == UNDEFINED ? null : new Double(v);
			}
			catch (RatingException e) {
				// getMeasured1Value refuses compound and periodic components, so the call throws
				// on the first value instead of returning nulls.
				if (isCompound() || isPeriodic()) throw e;
				out[i] = null;
			}
		}
		return out;
	}

	/**
	 * Builds the arrays in document order of ratingTable and ratingCurve elements and leaves shape
	 * checks, such as the table count against the period's offsets, to the constructor's validate.
	 */
	static RatingComponent createFromDOMNode(Element element, Map measured_1TypeMap, Map measured_2TypeMap,
		Map dependentTypeMap, Map dependentQualityTypeMap) throws RatingException
	{
		String label = element.getAttribute("label");
		String ctx = "ratingComponent " + label;
		RatingPeriod period = null;
		NodeList nl = getChildElementsByTagName(element, "ratingPeriod");
		// A second ratingPeriod element throws instead of being ignored.
		if (nl.getLength() > 1) throw new RatingException(ctx + " cannot have more than 1 ratingPeriod.");
		if (nl.getLength() == 1) period = RatingPeriod.createFromDOMNode((Element)nl.item(0), ctx);
		NodeList tables = getChildElementsByTagName(element, "ratingTable");
		if (tables.getLength() == 0) throw new RatingException(ctx + " requires at least 1 ratingTable element.");
		RatingValues[][] m1 = new RatingValues[tables.getLength()][];
		RatingValues[][] r = new RatingValues[tables.getLength()][];
		RatingValues[] m2 = null;
		for (int p = 0; p < m1.length; p++) {
			Element table = (Element)tables.item(p);
			nl = getChildElementsByTagName(table, "measured2Values");
			// The first table decides: if it has one measured2Values element, the component is
			// compound and every later table needs one too; otherwise no table may have any. Two
			// or more in a single table also throw.
			if (nl.getLength() == 1 && (m2 != null || p == 0)) {
				if (m2 == null) m2 = new RatingValues[m1.length];
				m2[p] = RatingValues.createFromDOMNode((Element)nl.item(0), measured_2TypeMap, ctx + "/measured2Values");
			}
			else if (m2 != null || nl.getLength() > 0) {
				throw new RatingException(ctx + ": every ratingTable needs 1 measured2Values element, or none does.");
			}
			NodeList curves = getChildElementsByTagName(table, "ratingCurve");
			m1[p] = new RatingValues[curves.getLength()];
			r[p] = new RatingValues[curves.getLength()];
			for (int j = 0; j < curves.getLength(); j++) {
				m1[p][j] = RatingValues.createFromDOMNode(single(curves.item(j), "measured1Values", ctx), measured_1TypeMap, ctx + "/measured1Values");
				r[p][j] = RatingValues.createFromDOMNode(single(curves.item(j), "ratedValues", ctx), dependentTypeMap, ctx + "/ratedValues");
			}
		}
		// DOM getAttribute gives an empty string for a missing label, and it is stored as null.
		return new RatingComponent(label.length() == 0 ? null : label, period, m1, m2, r);
	}

	/**
	 * Each ratingCurve must hold exactly one element with the tag; none or several throw with the
	 * count found.
	 */
	private static Element single(org.w3c.dom.Node parent, String tag, String ctx) throws RatingException
	{
		NodeList nl = getChildElementsByTagName(parent, tag);
		if (nl.getLength() != 1) {
			throw new RatingException(ctx + "/ratingCurve requires exactly 1 " + tag + " element, " + nl.getLength() + " found.");
		}
		return (Element)nl.item(0);
	}

	public String toXMLString(int indent, String indentUnit, int significantDigits)
	{
		String ind = "";
		for (int i = 0; i < indent; i++) ind += indentUnit;
		StringBuffer sb = new StringBuffer(ind).append("<ratingComponent");
		// The label is left out when null, matching the way createFromDOMNode reads an empty or
		// missing label.
		if (label != null) sb.append(" label = \"").append(label).append('"');
		sb.append(">\n");
		if (period != null) sb.append(period.toXMLString(ind + indentUnit));
		for (int p = 0; p < measured_1.length; p++) {
			sb.append(ind).append(indentUnit).append("<ratingTable>\n");
			// measured2Values is written before the curves of each table, one indent deeper than
			// ratingTable.
			if (isCompound()) sb.append(measured_2[p].toXMLString("measured2Values", ind + indentUnit + indentUnit, significantDigits));
			for (int j = 0; j < measured_1[p].length; j++) {
				String ci = ind + indentUnit + indentUnit;
				sb.append(ci).append("<ratingCurve>\n");
				sb.append(measured_1[p][j].toXMLString("measured1Values", ci + indentUnit, significantDigits));
				sb.append(rated[p][j].toXMLString("ratedValues", ci + indentUnit, significantDigits));
				sb.append(ci).append("</ratingCurve>\n");
			}
			sb.append(ind).append(indentUnit).append("</ratingTable>\n");
		}
		return sb.append(ind).append("</ratingComponent>\n").toString();
	}

	/**
	 * Text of the component: its label for a format below 2, else every array. An array whose text
	 * equals the matching one given (from another component) is shown as a reference to it.
	 */
	public String toString(int format, String indentUnit, int indentLevel, RatingValues2DArrayString otherMeasured1,
		RatingValuesArrayString otherMeasured2, RatingValues2DArrayString otherRated)
	{
		String ind = "";
		for (int i = 0; i < indentLevel; i++) ind += indentUnit;
		String s = ind + "RatingComponent" + (label == null ? "" : " " + label) + "\n";
		// Formats 0 and 1 give only the header line.
		if (format < 2) return s;
		if (period != null) s += ind + indentUnit + period + "\n";
		for (int p = 0; p < measured_1.length; p++) {
			s += ind + indentUnit + "Table " + (p + 1) + "\n";
			// Each table's curves are wrapped as a one-row 2D array so that its text can be
			// compared with the other component's text.
			s += arrayText(new RatingValues2DArrayString(new RatingValues[][] {measured_1[p]}, "Measured_1", indentUnit, indentLevel + 2), otherMeasured1);
			if (isCompound()) {
				RatingValuesArrayString m2 = new RatingValuesArrayString(new RatingValues[] {measured_2[p]}, "Measured_2", indentUnit, indentLevel + 2);
				s += m2.equals(otherMeasured2) ? ind + indentUnit + indentUnit + "Measured_2 = " + otherMeasured2.getHexID() + "\n" : m2.getString();
			}
			s += arrayText(new RatingValues2DArrayString(new RatingValues[][] {rated[p]}, "Rated", indentUnit, indentLevel + 2), otherRated);
		}
		return s;
	}

	private static String arrayText(RatingValues2DArrayString text, RatingValues2DArrayString other)
	{
		// Keeps the text before the first '=' and replaces the rest with the other array's hex ID,
		// so an equal array is printed once and referenced after that.
		if (text.equals(other)) return text.getString().substring(0, text.getString().indexOf('=')) + "= " + other.getHexID() + "\n";
		return text.getString();
	}

	public String toString()
	{
		// Format 2 with no other component's arrays, so every array is written out in full.
		return toString(2, "\t", 0, null, null, null);
	}
}
