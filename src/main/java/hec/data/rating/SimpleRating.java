/*
 * Adapts a general rating engine to one two-column table of measured and rated values. Both
 * constructors end with a single component holding one measured and one rated RatingValues,
 * reached through measured() and rated(); every table edit changes both, so the rows stay paired
 * by index. Lookups work on copies made by definedValues, so rows with UNDEFINED values stay in
 * the table until removeUndefinedValues drops them. XML and string output reuse the engine's and
 * rename it.
 */
package hec.data.rating;

import java.util.GregorianCalendar;

import org.w3c.dom.Node;

/**
 * A rating of one measured parameter by one table: a rating engine with a single component that
 * is neither compound nor periodic. Its XML is the engine's form with the root simpleRating. Rows
 * whose values are UNDEFINED (new rows not filled in yet) are left out of the lookups.
 */
public class SimpleRating extends RatingEngine implements Cloneable
{
	public static SimpleRating createSimpleRatingFromDOMNode(Node node) throws RatingException
	{
		// Parses the general engine form first; the constructor then rejects anything other than a
		// single plain component.
		return new SimpleRating(RatingEngine.createRatingEngineFromDOMNode(node));
	}

	public SimpleRating(RatingEngine engine) throws RatingException
	{
		super(engine);
		// Keeps the parsed engine's version, where the other constructor sets its own.
		VERSION = engine.getVersion();
		if (isComposite() || isCompound() || isPeriodic()) {
			throw new RatingException("A simple rating has one component, neither compound nor periodic.");
		}
	}

	public SimpleRating(String location, long effectiveTime, long activatedTime, String measuredParameterName,
		String measuredUnitsName, String ratedParameterName, String ratedUnitsName, RatingValues measured,
		RatingValues rated) throws RatingException
	{
		// Only the location, times, first measured parameter and units, rated parameter and units
		// and one component are given; every other engine argument is null.
		super(location, effectiveTime, activatedTime, null, null, measuredParameterName, measuredUnitsName, null,
			null, null, null, ratedParameterName, ratedUnitsName, null, null, new RatingComponent[] {
				new RatingComponent(null, null, new RatingValues[][] {{measured}}, null, new RatingValues[][] {{rated}})});
		VERSION = "1.0.0";
	}

	/** Deep copy: the table is copied too. */
	public Object clone()
	{
		try {
			SimpleRating copy = new SimpleRating(this);
			// Swaps the component taken over from the engine copy for a clone of this one's, so
			// the copy has its own table component.
			copy.ratingComponent = new RatingComponent[] {(RatingComponent)ratingComponent[0].clone()};
			return copy;
		}
		catch (RatingException e) {
			// A copy failing the single-component check comes back as null.
			return null;
		}
	}

	RatingValues measured()
	{
		// The single component's first and only measured RatingValues.
		return ratingComponent[0].measured_1[0][0];
	}

	RatingValues rated()
	{
		return ratingComponent[0].rated[0][0];
	}

	public int getValueCount()
	{
		return measured().size();
	}

	public double getMeasuredValue(int index)
	{
		return measured().getValue(index);
	}

	public double getRatedValue(int index)
	{
		return rated().getValue(index);
	}

	public void setMeasuredValue(int index, double value)
	{
		measured().setValue(index, value);
	}

	public void setRatedValue(int index, double value)
	{
		rated().setValue(index, value);
	}

	public void insertValues(int index, double measuredValue, double ratedValue)
	{
		// No order is checked; rows may be out of order until validated.
		measured().insertValue(index, measuredValue);
		rated().insertValue(index, ratedValue);
	}

	public void addValues(double measuredValue, double ratedValue)
	{
		insertValues(getValueCount(), measuredValue, ratedValue);
	}

	public void removeValues(int index)
	{
		measured().removeValue(index);
		rated().removeValue(index);
	}

	public void clearValues()
	{
		measured().clearValues();
		rated().clearValues();
	}

	/** Drops the rows that have an UNDEFINED value. */
	public void removeUndefinedValues()
	{
		// Walks from the end so a removal never shifts a row not yet visited; e.g. rows {1,
		// UNDEFINED, 3} lose index 1 and keep 1 and 3.
		for (int i = getValueCount() - 1; i >= 0; i--) {
			if (getMeasuredValue(i) == UNDEFINED || getRatedValue(i) == UNDEFINED) removeValues(i);
		}
	}

	/** The table without its undefined rows, as {measured, rated}. */
	RatingValues[] definedValues()
	{
		// Copies the arrays so the stored table keeps its undefined rows; removing from both
		// copies together keeps them paired.
		RatingValues m = new RatingValues(measured());
		RatingValues r = new RatingValues(rated());
		for (int i = m.size() - 1; i >= 0; i--) {
			if (m.getValue(i) == UNDEFINED || r.getValue(i) == UNDEFINED) {
				m.removeValue(i);
				r.removeValue(i);
			}
		}
		return new RatingValues[] {m, r};
	}

	/** The rated value of a measured value (UNDEFINED where the behaviors give none). */
	public double rate(double measuredValue) throws RatingException
	{
		return rate(measuredValue, null);
	}

	double rate(double measuredValue, Double logShift) throws RatingException
	{
		RatingValues[] t = definedValues();
		// The measured values are the independent ones, so their underflow, overflow and
		// interpolate behaviors decide the result.
		return t[0].lookup(measuredValue, t[1], logShift);
	}

	/** The measured value of a rated value. */
	public double reverseRate(double ratedValue) throws RatingException
	{
		RatingValues[] t = definedValues();
		// Swaps the roles, so the rated values and their behaviors drive the search, which walks
		// them as ascending.
		return t[1].lookup(ratedValue, t[0], null);
	}

	public boolean isValid()
	{
		try {
			// Any exception from validation, checked or unchecked, counts as invalid.
			validate();
			return true;
		}
		catch (RuntimeException e) {
			return false;
		}
		catch (RatingException e) {
			return false;
		}
	}

	public String toXMLString() throws RatingException
	{
		// Starts at indent 0 with tabs and 0 significant digits.
		return toXMLString(0, "\t", 0);
	}

	protected String toXMLString(int indent, String indentUnit, int significantDigits) throws RatingException
	{
		// replaceAll renames every ratingEngine occurrence, so a subclass overriding rootTag gets
		// its own element name.
		return super.toXMLString(indent, indentUnit, significantDigits).replaceAll("ratingEngine", rootTag());
	}

	/** The root element name of this kind of rating in XML. */
	protected String rootTag()
	{
		return "simpleRating";
	}

	public String toString(int format)
	{
		return super.toString(format).replaceAll("RatingEngine", getClass().getSimpleName());
	}

	/**
	 * This and the following getters and setters only forward to the engine's methods.
	 */
	public String getLocation()
	{
		return super.getLocation();
	}

	public long getEffectiveTimeLong()
	{
		return super.getEffectiveTimeLong();
	}

	public void setEffectiveTime(long time)
	{
		super.setEffectiveTime(time);
	}

	public boolean hasActivatedTime()
	{
		return super.hasActivatedTime();
	}

	public long getActivatedTimeLong()
	{
		return super.getActivatedTimeLong();
	}

	public void setActivatedTime(long time)
	{
		super.setActivatedTime(time);
	}

	public int getSerialNumber()
	{
		return super.getSerialNumber();
	}

	public void setSerialNumber(int serialNumber)
	{
		super.setSerialNumber(serialNumber);
	}

	public String getComment()
	{
		return super.getComment();
	}

	public String getMeasured1ParameterName()
	{
		return super.getMeasured1ParameterName();
	}

	public String getMeasured1UnitsName()
	{
		return super.getMeasured1UnitsName();
	}

	public String getRatedParameterName()
	{
		return super.getRatedParameterName();
	}

	public String getRatedUnitsName()
	{
		return super.getRatedUnitsName();
	}

	public String getOptionName()
	{
		return super.getOptionName();
	}

	public double getRatedValue(double measured_1, double measured_2, GregorianCalendar time) throws RatingException
	{
		// measured_2 and time are ignored, as a simple rating has one parameter and one table.
		return rate(measured_1);
	}
}
