package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;

/**	Class containing a TimeSeriesContainer or a double value.
*/
public class ValueContainer
{
	/**
	 * Default-constructed, neither flag is set, so both getters throw until a setter runs. The
	 * setters keep at most one flag true.
	 */
	protected boolean containsDouble = false;
	protected boolean containsTimeSeriesContainer = false;
	/**
	 * The undefined value. It is also restored whenever a TimeSeriesContainer is set.
	 */
	protected double value = -3.4028234663852886E38;
	protected TimeSeriesContainer tsc = null;

	/**	Default constructor.
	*/
	public ValueContainer()
	{}

	/**	Constructor that sets the value.
		@param value The value to set.
	*/
	public ValueContainer(double value)
	{ this.setValue(value); }

	/** Constructor that sets the TimeSeriesContainer.
		@param tsc The TimeSeriesContainer to set.
	*/
	public ValueContainer(TimeSeriesContainer tsc)
	{ this.setTimeSeriesContainer(tsc); }

	/**	Get the double value contained.

		@exception ComputationException If ValueContainer does not contain a double value.
	*/
	public synchronized double getValue()
	throws ComputationException
	{
		// The flag decides, not the value, so setValue(-3.4028234663852886E38) still returns that
		// undefined value here.
		if(containsDouble == false)
			throw new ComputationException("ValueContainer does not contain a double value.");

		return value;
	}

	/**	Get the TimeSeriesContainer contained.

		@exception ComputationException If ValueContainer does not contain a TimeSeriesContainer.
	*/
	public synchronized TimeSeriesContainer getTimeSeriesContainer()
	throws ComputationException
	{
		if(containsTimeSeriesContainer == false)
			throw new ComputationException("ValueContainer does not contain a TimeSeriesContainer.");

		// After setTimeSeriesContainer(null), this returns null rather than throwing.
		return tsc;
	}

	/** Sets the value, setting containsDouble to true and TimeSeriesContainer to null.

		@param value The value to set.
	*/
	public synchronized void setValue(double value)
	{ this.value = value; tsc = null; containsTimeSeriesContainer = false; containsDouble = true; }

	/** Sets the TimeSeriesContainer, setting containsTimeSeriesContainer to true and value to the undefined value.

		@param tsc The TimeSeriesContainer to set.
	*/
	public synchronized void setTimeSeriesContainer(TimeSeriesContainer tsc)
	{ value = -3.4028234663852886E38; this.tsc = tsc; containsTimeSeriesContainer = true; containsDouble = false; }

	/**	Whether or not the current value is a double.
	*/
	public synchronized boolean isDouble()
	{ return containsDouble; }

	/**	Whether or not the current value is a TimeSeriesContainer.
	*/
	public synchronized boolean isTimeSeriesContainer()
	{ return containsTimeSeriesContainer; }
}
