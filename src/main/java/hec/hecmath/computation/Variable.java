package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Set;

/**	Represents a Variable in a computation. Instances of this class may be operands
	in the expressions that make up a computation. Instances of this class are bound
	when an instance of the Computation class is run. At the time of running a
	particular Computation, the Variable is mapped to a specific TimeSeriesContainer.
	A Variable may have a quality associated with it.
*/
public class Variable implements Evaluable, Updatable
{
	protected Set listeners = null;
	protected String name = null;
	protected boolean isSet = false;
	protected boolean containsQuality = false;
	protected double value;
	protected int quality;
	/**
	 * Instance fields start false. Only the protected no-argument constructor copies the
	 * ...ByDefault settings, so a Variable built from a name normalizes values unless
	 * setAllowDenormal(true) is called.
	 */
	protected boolean tolerateUndefined = false;
	protected boolean exceptionOnUndefined = false;
	protected boolean allowDenormal = false;

	/**	Normalize a double to be used in mathematical computation.

		NaN and infinite values are converted to the undefined value
		-3.4028234663852886E38, and -0.0 is converted to 0.0.

		@param input A double.
		@return A normalized double.
	*/
	public static double normalize(double input)
	{
		// Examples: normalize(1.0/0) and normalize(Double.NaN) give the undefined value, while a
		// subnormal such as Double.MIN_VALUE passes through unchanged.
		if(Double.isNaN(input) || Double.isInfinite(input))
		{ return -3.4028234663852886E38; }

		// Java treats -0.0 == 0.0 as true, so both zeros take this branch and leave as +0.0.
		if(input == (double)-0.0)
		{ return (double)0.0; }

		return input;
	}

	/**	Determine if the given name is suitable for use for a Variable.
		@param name The name to test (case-sensitive).
		@return The result of the test, true if it matches $ followed by one or more word characters.
	*/
	public static boolean isVariableName(String name)
	{ return name.matches("\\$\\w+"); }

	protected static boolean tolerateUndefinedByDefault = false;

	protected static boolean exceptionOnUndefinedByDefault = false;

	/**
	 * Must stay above the static block, which builds theInstance from these fields; moved below
	 * it, the fields would still hold false when read.
	 */
	protected static boolean allowDenormalByDefault = true;

	/**	Shared instance created with the default settings.
	*/
	protected static Variable theInstance = null;
	static
	{ theInstance = new Variable(); }

	/**	Protected constructor that applies the default settings.
	*/
	protected Variable()
	{
		this.tolerateUndefined = Variable.tolerateUndefinedByDefault;
		this.exceptionOnUndefined = Variable.exceptionOnUndefinedByDefault;
		this.allowDenormal = Variable.allowDenormalByDefault;
	}

	/** Constructs a Variable with the given name. The Variable is not set until a value is given.

		@param name The name of this Variable, cannot be null.
	*/
	public Variable(String name)
	throws ComputationException
	{
		this.setName(name);
	}

	/** Constructs a Variable with the given name and value.

		@param name The name of this Variable, cannot be null.
		@param value The value associated with this Variable.
	*/
	public Variable(String name, double value)
	throws ComputationException
	{
		// The value is normalized according to the field defaults, since this constructor does not
		// apply the ...ByDefault settings.
		this(name);
		this.setValue(value);
	}

	/**	Constructs a Variable with the given name, value, and quality.

		@param name The name of this Variable, cannot be null.
		@param value The value associated with this Variable.
		@param quality The quality of this variable.
	*/
	public Variable(String name, double value, int quality)
	throws ComputationException
	{
		this(name);
		this.setData(value, quality);
	}

	/**	Sets the value of this Variable, overriding any existing value.
		The value is normalized unless denormals are allowed.
		@param value The value associated with this Variable.
		@see #normalize(double)
	*/
	public void setValue(double value)
	{
		try
		{
			// The field is overwritten before the undefined check. When the check throws, the old
			// value is lost, while isSet and the listeners stay unchanged.
			this.value = this.allowDenormal ? value : normalize(value);

			if((this.value == -3.4028234663852886E38) && this.exceptionOnUndefined)
			{ throw new ComputationException("Value cannot be undefined."); }

			this.isSet = true;

			// Listeners are told on every set, even when the value did not change.
			this.notifyListeners();
		}
		catch(Exception e)
		{ throw rethrow(e); }
	}

	/**	Sets the quality of this Variable, overriding any existing quality.
		@param quality The quality of this variable.
	*/
	public void setQuality(int quality)
	{
		// Quality is stored without touching isSet, so hasQuality can be true while evaluate still
		// throws.
		this.quality = quality;
		this.containsQuality = true;
		this.notifyListeners();
	}

	/**	Sets the value and quality of this Variable, overriding any existing value or quality.
		@param value The value associated with this Variable.
		@param quality The quality of this variable.
		@exception ComputationException if exceptionOnUndefined is set and the value is undefined.
	*/
	public void setData(double value, int quality)
	throws ComputationException
	{
		// Same order as setValue. On an undefined value with exceptionOnUndefined, the value is
		// already replaced but quality, isSet and containsQuality are not.
		this.value = this.allowDenormal ? value : normalize(value);

		if((this.value == -3.4028234663852886E38) && this.exceptionOnUndefined)
		{ throw new ComputationException("Value cannot be undefined."); }

		this.quality = quality;
		this.isSet = true;
		this.containsQuality = true;
		this.notifyListeners();
	}

	/**	Evaluates this Variable.
		@return The value associated with this Variable.
		@exception ComputationException if Variable is not set yet.
	*/
	public double evaluate()
	{
		try
		{
			// Reading before any set throws an unchecked ComputationException. The name is null
			// for theInstance.
			if(!this.isSet)
			{ throw new ComputationException("Variable " + this.name + " has not been set."); }

			return this.value;
		}
		catch(Exception e)
		{ throw rethrow(e); }
	}


	/**	Whether or not this Variable has an associated quality.
		@return A boolean indicating whether this Variable has an associated quality.
	*/
	public boolean hasQuality()
	{ return this.containsQuality; }

	/**	Gets the quality associated with this Variable, throwing an exception if quality
		is not contained within this Variable.
		@return The quality of this Variable.
		@exception ComputationException is thrown if a call to hasQuality() returns false
	*/
	public int getQuality()
	throws ComputationException
	{
		if(!this.containsQuality)
		{ throw new ComputationException("Variable " + this.name + " does not have quality."); }

		return this.quality;
	}

	/**	Register an UpdatableListener to be notified when this object's state
		has been changed.
		@see UpdatableListener
		@param listener An UpdatableListener to add to the set of registered listeners.
	*/
	public void registerListener(UpdatableListener listener)
	{
		if(this.listeners == null)
		{ this.listeners = new HashSet(); }
		// Unsynchronized, and notifyListeners iterates this set, so listeners must not register or
		// unregister from inside dataUpdated.
		this.listeners.add(listener);
	}

	/**	Unregister a given UpdatableListener. If the listener is unregistered,
		it will no longer be notified when this object's state has been changed.
		@see UpdatableListener
		@param listener An UpdatableListener to remove from the set of registered listeners.
	*/
	public void unregisterListener(UpdatableListener listener)
	{
		if(this.listeners != null)
		{ this.listeners.remove(listener); }
	}

	/**	Notify the set of registered listeners that this object's state has been changed.
		@see UpdatableListener
	*/
	public void notifyListeners()
	{
		if(listeners != null)
		{
			for(Object o:this.listeners)
			{ ((UpdatableListener)o).dataUpdated(this); }
		}
	}

	/**	Gets the name of this Variable as a String.
	*/
	public String toString()
	{ return this.name; }

	/** Get a string representation of the Variable in the given notation.
		@param notation The Notation to return the string representation in.
		@return A String representation of this Variable in the given notation.
		@exception ComputationException if notation is not a recognized Notation constant.
	*/
	public String toNotation(Constants.Notation notation)
	throws ComputationException
	{
		switch(notation)
		{
			case PREFIX:
			case INFIX:
			case POSTFIX:
			case S_EXPR: return this.name;
			default: throw new ComputationException("Invalid notation:" + notation);
		}
	}

	/** Sets the name of this Variable.
		@exception ComputationException if name is null.
	*/
	protected void setName(String name)
	throws ComputationException
	{
		if(name == null)
		{ throw new ComputationException("Variable name cannot be null."); }

		this.name = name;
	}

	/** Gets the name of this Variable.
	*/
	public String getName()
	{ return this.name; }

	/** Sets whether undefined values are tolerated by this Variable.
	*/
	public void setTolerateUndefined(boolean tolerate)
	{
		this.tolerateUndefined = tolerate;
		return;
	}

	/** Sets whether setting an undefined value throws an exception.
	*/
	public void setExceptionOnUndefined(boolean exception)
	{
		this.exceptionOnUndefined = exception;
		return;
	}

	/** Sets whether values are stored as given instead of being normalized.
		@see #normalize(double)
	*/
	public void setAllowDenormal(boolean allow)
	{
		this.allowDenormal = allow;
		return;
	}

	/**	Throws the given exception without requiring it to be declared.
	*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
	throws T
	{ throw (T) thrown; }

}
