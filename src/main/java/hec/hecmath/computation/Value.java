/*
 * Holds one double that can be evaluated or written in any supported notation, and notifies
 * registered listeners each time it is set. setValue may normalize NaN, infinities and negative
 * zero, and can throw when the stored result equals the undefined marker -Float.MAX_VALUE. The
 * no-argument constructor copies each instance flag from its static default, and the other
 * constructors call it before setting the value.
 */
package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Value implements Evaluable, Updatable
{
	protected static boolean tolerateUndefinedByDefault = false;
	protected static boolean exceptionOnUndefinedByDefault = false;
	protected static boolean allowDenormalByDefault = true;
	protected Set listeners = null;
	protected double value;
	protected boolean tolerateUndefined=false;
	protected boolean exceptionOnUndefined=false;
	protected boolean allowDenormal=false;

	/**
	 * Map NaN and infinite values to the undefined value (-Float.MAX_VALUE)
	 * and negative zero to zero
	 */
	public static double normalize(double value)
	{
		// NaN or infinity becomes -Float.MAX_VALUE; since -0.0 == 0.0 holds, positive zero also
		// takes the middle branch and yields 0.0.
		return Double.isNaN(value) || Double.isInfinite(value) ?
		         -Float.MAX_VALUE:
		         value == -0.0 ? 0.0
		                      : value;
	}

	/**
	 * Determines whether a String represents a number.
	 */
	public static boolean isValue(String s)
	{
		// Accepts strings such as "-12.5", "3e7" or "4 E - 2", but rejects ".5" and "7.".
		return s.matches("[-+]?\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?");
	}

	public Value()
	{
		tolerateUndefined = tolerateUndefinedByDefault;
		exceptionOnUndefined = exceptionOnUndefinedByDefault;
		allowDenormal = allowDenormalByDefault;
	}

	public Value(double value) throws ComputationException
	{
		this();
		setValue(value);
	}

	public Value(String value) throws ComputationException
	{
		this();
		setValue(value);
	}

	public void setValue(double value) throws ComputationException
	{
		// allowDenormal defaults to true, so NaN is then stored unchanged and never triggers the
		// undefined check below.
		this.value = allowDenormal ? value : normalize(value);
		if ( this.value == -Float.MAX_VALUE && exceptionOnUndefined ) throw new ComputationException("Value cannot be undefined.");
		// The value stays stored even when the exception is thrown, but listeners are then not
		// notified.
		notifyListeners();
	}

	public void setValue(String value) throws ComputationException
	{
		if (value == null) throw new ComputationException("Value cannot be null.");
		// A malformed string makes parseDouble throw NumberFormatException, not
		// ComputationException.
		setValue(Double.parseDouble(value));
	}

	public double evaluate()
	{
		return value;
	}

	public String toString() { return String.valueOf(value); }

	public String toNotation(Constants.Notation notation) throws ComputationException
	{
		switch (notation)
		{
			case PREFIX:
			case INFIX:
			case POSTFIX:
			case S_EXPR:
				return String.valueOf(value);
			default:
				throw new ComputationException("Invalid notation:"+notation);
		}
	}
	public void registerListener(UpdatableListener listener)
	{
		// The set is created lazily on first registration, and the HashSet ignores duplicate
		// listeners.
		if (listeners == null) listeners = new HashSet();
		listeners.add(listener);
	}
	public void unregisterListener(UpdatableListener listener)
	{
		if (listeners != null) listeners.remove(listener);
	}
	public void notifyListeners()
	{
		if (listeners != null)
			for (Iterator i=listeners.iterator(); i.hasNext(); )
				((UpdatableListener)i.next()).dataUpdated(this);
	}
	public void setTolerateUndefined(boolean tolerateUndefined) { this.tolerateUndefined = tolerateUndefined; }
	public void setExceptionOnUndefined(boolean exceptionOnUndefined) { this.exceptionOnUndefined = exceptionOnUndefined; }
	public void setAllowDenormal(boolean allowDenormal) { this.allowDenormal = allowDenormal; }
}
