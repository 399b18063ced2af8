/*
 * Holds one optimization parameter as five ParamValues (current value, minimum, maximum, step and
 * sensitivity) plus disabled and integer-only flags. Setters return early when nothing changes;
 * otherwise they store the new value, round value, minimum or maximum when integerOnly is set, and
 * fire a matching event to every BasinEventHandler in listeners. Value, bound and disabled changes
 * also call the owner's parameterChanged, while step and sensitivity changes do not.
 * computeSensitivity evaluates the objective function just below and just above a base value to
 * measure how strongly the parameter drives it.
 */
package hms.model.optimization;

import hec.heclib.util.HecDouble;
import hms.ParamValue;
import hms.ParameterType2;

import java.util.Enumeration;
import java.util.Vector;

public class ParameterSet 
{
	/** The value for the parameter */ 
	protected ParamValue value;
	/** The minimum allowed value for the parameter */ 
	protected ParamValue minValue;
	/** The maximum allowed value for the parameter */ 
	protected ParamValue maxValue;
	/** The step size for the parameter */ 
	protected ParamValue step = null;
	/** The computed sensitivity of the parameter to the objective function */ 
	protected ParamValue sensitivity = null;
	/** true if the parameter is disabled */ 
	protected boolean disabled;
	/** true if this parameter must be a whole number */
	protected boolean integerOnly;
	/** Listeners for handling parameter events. */ 
	protected Vector listeners;
	/**
	 * notifyOwner reports changes to this owner; while it is null, no one beyond the listeners is
	 * told.
	 */
	protected OptimizeBase owner = null;


/*** ParameterSet   Constructor
  ***/

 
public ParameterSet(int prec)
{
	// All five values start with an undefined parameter type and the same precision.
	value = new ParamValue( ParameterType2.UNDEFINED_PARAMETER, prec );
	minValue = new ParamValue( ParameterType2.UNDEFINED_PARAMETER, prec );
	maxValue = new ParamValue( ParameterType2.UNDEFINED_PARAMETER, prec );
	step = new ParamValue( ParameterType2.UNDEFINED_PARAMETER, prec );
	sensitivity = new ParamValue( ParameterType2.UNDEFINED_PARAMETER, prec );
	disabled = false;
	integerOnly = false;
	listeners = new Vector();
}


/*** ParameterSet   Copy  Constructor
  ***/

 
public ParameterSet(ParameterSet other)
{
	// The copy gets its own ParamValue objects but no owner and an empty listener list, so events
	// fired on the copy reach no one.
	owner = null;
	value = new ParamValue( other.value );
	minValue = new ParamValue( other.minValue );
	maxValue = new ParamValue( other.maxValue );
	step = new ParamValue( other.step );
	sensitivity = new ParamValue( other.sensitivity );
	disabled = other.disabled;
	integerOnly = other.integerOnly;
	listeners = new Vector();
}

public void detachListeners()
{
	// Iterating over a clone keeps the loop intact if a handler's detach calls removeListener.
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).detach();
}

// Sets the precision of all values of the parameter.
public void setPrecision2(int newPrec)
{
	value.setPrecision( newPrec );
	minValue.setPrecision( newPrec );
	maxValue.setPrecision( newPrec );
	step.setPrecision( newPrec );
	sensitivity.setPrecision( newPrec );
}

public void setOwner( OptimizeBase newOwner)
{
	owner = newOwner;
}

public void setValue( HecDouble newValue)
{
	if (value.getHecValue().equals( newValue) )
		return;
	value.setHecValue( newValue);
	// Integer-only rounding moves halves away from zero and sets precision 0: 2.5 becomes 3, -2.5
	// becomes -3 and -2.4 becomes -2.
	if (integerOnly)
	{
		if (value.getDoubleValue() >= 0.0 )
			value.setValueAndPrecision( (int )(value.getDoubleValue() + 0.5), 0 );
		else value.setValueAndPrecision( (int )(value.getDoubleValue() - 0.5), 0 );		
	}
	fireValueChanged();
}

public int setValueFromString( String newStrValue)
{
	// The text is compared with the current string form, ignoring case. An identical string
	// returns 0 without parsing or firing an event.
	if (value.toString().compareToIgnoreCase( newStrValue) == 0)
		return( 0 );
	int	status = value.parseValue( newStrValue);
	if (status == 0 )
	{
		// The step keeps at least one more decimal than the value: a value parsed with precision 2
		// raises a step of precision 2 or less to precision 3.
		int prec = value.getHecValue().precision();
		if (prec >= step.getHecValue().precision() )
			step.getHecValue().setPrecision( prec + 1 );
		if (integerOnly)
		{
			if (value.getDoubleValue() >= 0.0 )
				value.setValueAndPrecision( (int )(value.getDoubleValue() + 0.5), 0 );
			else value.setValueAndPrecision( (int )(value.getDoubleValue() - 0.5), 0 );		
		}
	}

	// The event fires whatever status parsing returned, and that status is passed back to the
	// caller.
	fireValueChanged();
	return( status);
}

public void setMinValue( HecDouble newMin)
{
	if (minValue.getHecValue().equals( newMin) )
		return;
	minValue.setHecValue( newMin);
	if (integerOnly)
	{
		if (minValue.getDoubleValue() >= 0.0 )
			minValue.setValueAndPrecision( (int )(minValue.getDoubleValue() + 0.5), 0 );
		else minValue.setValueAndPrecision( (int )(minValue.getDoubleValue() - 0.5), 0 );		
	}
	fireMinChanged();
}

public int setMinValueFromString( String newStrValue)
{
	if (minValue.toString().compareToIgnoreCase( newStrValue) == 0)
		return( 0 );
	int	status = minValue.parseValue( newStrValue);
	if (status == 0 )
	{
		if (integerOnly)
		{
			if (minValue.getDoubleValue() >= 0.0 )
				minValue.setValueAndPrecision( (int )(minValue.getDoubleValue() + 0.5), 0 );
			else minValue.setValueAndPrecision( (int )(minValue.getDoubleValue() - 0.5), 0 );		
		}
	}
	fireMinChanged();
	return( status);
}

public void setMaxValue( HecDouble newMax)
{
	if (maxValue.getHecValue().equals( newMax) )
		return;
	maxValue.setHecValue( newMax);
	if (integerOnly)
	{
		if (maxValue.getDoubleValue() >= 0.0 )
			maxValue.setValueAndPrecision( (int )(maxValue.getDoubleValue() + 0.5), 0 );
		else maxValue.setValueAndPrecision( (int )(maxValue.getDoubleValue() - 0.5), 0 );		
	}
	fireMaxChanged();
}

public int setMaxValueFromString( String newStrValue)
{
	if (maxValue.toString().compareToIgnoreCase( newStrValue) == 0)
		return( 0 );
	int	status = maxValue.parseValue( newStrValue);
	if (status == 0 )
	{
		if (integerOnly)
		{
			if (maxValue.getDoubleValue() >= 0.0 )
				maxValue.setValueAndPrecision( (int )(maxValue.getDoubleValue() + 0.5), 0 );
			else maxValue.setValueAndPrecision( (int )(maxValue.getDoubleValue() - 0.5), 0 );		
		}
	}
	fireMaxChanged();
	return( status);
}

public void setStep( HecDouble newStep)
{
	if (step.getHecValue().equals( newStep) )
		return;
	step.setHecValue( newStep);
	fireStepChanged();
}

public void setSensitivity( HecDouble newSens)
{
	if (sensitivity.getHecValue().equals( newSens) )
		return;
	sensitivity.setHecValue( newSens);
	fireSensitivityChanged();
}

public void setDisabled( boolean aDisabl)
{
	if (disabled == aDisabl)
		return;
	disabled = aDisabl;
	if (disabled)
	{
		// Disabling overwrites step and sensitivity with the marker value and announces both
		// before the disabled event. Enabling leaves them as they are.
		step.setHecValue( new HecDouble( -3.4028234663852886E38 ));
		sensitivity.setHecValue( new HecDouble( -3.4028234663852886E38 ));
		fireStepChanged();
		fireSensitivityChanged();
	}
	// Notify all the listeners
	fireDisabledChanged();
}

public ParamValue getValue()
{
	return( value);
}

public ParamValue getMinValue()
{
	return( minValue);
}

public ParamValue getMaxValue()
{
	return( maxValue);
}

public ParamValue getStep()
{
	return( step);
}

public ParamValue getSensitivity()
{
	return( sensitivity);
}

public boolean isDisabled()
{	return( disabled);
}

public boolean isIntegerOnly()
{	return( integerOnly);
}

public void computeSensitivity( ObjectiveFunction3 eval, BoundedValue baseVal, boolean initialize)
{
	BoundedValue[]lowParam = new BoundedValue[1];
	BoundedValue[]highParam = new BoundedValue[1];
	// Both probes start as copies of step, which gives them its settings, and then receive their
	// own numbers.
	lowParam[0] = new BoundedValue( step );
	highParam[0] = new BoundedValue( step );
	
	// Make the increased and decreased values 0.5% from the base value
	double	change = 0.005 * baseVal.getDoubleValue();
	// A zero base gives zero change. If the minimum is also zero, sensitivity is set undefined and
	// nothing is evaluated; otherwise a fixed change of 0.005 is used.
	if (change == 0.0)
	{
		if (baseVal.sameValueAs( minValue) )
		{
			sensitivity.getHecValue().setUndefined();
			return;
		}
		change = 0.005;
	}

	// Step up or down?
	if (baseVal.getDoubleValue() - change < minValue.getDoubleValue() )
	{
		// Too far down, so we go up
		lowParam[0].assign( minValue );
		// Near the minimum the probes become min and min + 2·change. For example, base 1, min
		// 0.999 and change 0.005 give probes 0.999 and 1.009.
		highParam[0].setHecValue( new HecDouble( lowParam[0].getDoubleValue() + 2.0 * change ) );

	}
	else
	{
		lowParam[0].setHecValue( new HecDouble( baseVal.getDoubleValue() - change ) );
		if (baseVal.getDoubleValue() + change > maxValue.getDoubleValue() )
		{
			// Too far up, so we go down
			highParam[0].assign( maxValue );
			// Near the maximum the pair shifts down to max - 2·change and max, so the gap stays
			// 2·change. With base 200 inside both bounds, the probes are 199 and 201.
			lowParam[0].setHecValue( new HecDouble( highParam[0].getDoubleValue() - 2.0 * change ) );
		}
		else highParam[0].setHecValue( new HecDouble( baseVal.getDoubleValue() + change ) );
	}
	
	double lowEf = eval.evaluate( lowParam, 1, initialize);
	// Each probe is evaluated as a one-element array with the same initialize flag. The
	// sensitivity is the percent change from low to high at precision 2: lowEf 4 and highEf 5 give
	// 25.00.
	double highEf = eval.evaluate( highParam, 1, initialize);
	
	// Percentage change operation
	if (lowEf != 0.0)
		sensitivity.setValueAndPrecision( 100.0 * (highEf - lowEf) / lowEf, 2 );
	else
	{
		// A zero lowEf cannot be divided by, so the sign of highEf selects 0, 1.0e10 or -1.0e10 at
		// precision 0.
		if (highEf == 0.0)
			sensitivity.setValueAndPrecision( 0.0, 0 );
		else if (highEf > 0.0)
			sensitivity.setValueAndPrecision( 1.0e10, 0 );
		else sensitivity.setValueAndPrecision( -1.0e10, 0 );
	}
}

public void removeListener( BasinEventHandler handler)
{
	listeners.remove( handler);
}

/**
 * Each fire method calls its own handler method: value goes to onWindowSet, min to
 * onWindowChanged, max to onWindowCleared, step to onWindowReset, sensitivity to onWindowUpdated
 * and disabled to onEnabledChanged.
 */
protected void fireValueChanged()
{
	// iterate over a copy of the listeners
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	// Walking a clone means a handler that calls removeListener during its callback does not
	// disturb this loop.
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).onWindowSet( value);
	notifyOwner();
}

protected void fireMinChanged()
{
	// iterate over a copy of the listeners
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).onWindowChanged( minValue);
	notifyOwner();
}

protected void fireMaxChanged()
{
	// iterate over a copy of the listeners
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).onWindowCleared( maxValue);
	notifyOwner();
}

protected void fireStepChanged()
{
	// iterate over a copy of the listeners
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).onWindowReset( step);
}

protected void fireSensitivityChanged()
{
	// iterate over a copy of the listeners
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).onWindowUpdated( sensitivity);
}

protected void fireDisabledChanged()
{
	// iterate over a copy of the listeners
	Enumeration	myEnum = ((Vector) listeners.clone()).elements();
	while (myEnum.hasMoreElements())
		 ((BasinEventHandler) myEnum.nextElement()).onEnabledChanged( disabled);
	notifyOwner();
}

protected void notifyOwner()
{
	// parameterChanged receives this whole set, not the single value that changed.
	if (owner != null)
		owner.parameterChanged( this);
}

}
