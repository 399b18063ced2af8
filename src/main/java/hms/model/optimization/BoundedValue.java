/*
 * A parameter value whose arithmetic works in place on its HecDouble and returns this, so calls
 * can be chained. The static helpers first copy the left or original operand, which leaves their
 * inputs untouched. clamp forces the value into the low and high bounds of the definition chosen
 * by rangeIndex. The copy and assign methods differ in how much of the settings (unit system,
 * parameter, range index) move with the value.
 */
package hms.model.optimization;

import hms.ParamValue;
import hms.ParameterType2;

public class BoundedValue extends ParamValue
{

public BoundedValue()
{
	super(ParameterType2.UNDEFINED_PARAMETER,0);
}

/*** ParamValue Constructor **/    
public BoundedValue( ParamValue copyFrom )
{
    super(copyFrom);
}    
    
public BoundedValue( BoundedValue copyFrom )
{
    super(copyFrom);
}

public void setValueWithSettings( double newValue, int newPrec, BoundedValue copyFrom )
{
    hecValue.set( newValue );
    hecValue.setPrecision( newPrec );
    // Unit system and parameter come from copyFrom, but rangeIndex is kept.
    unitSystem = copyFrom.unitSystem;
    parameter = copyFrom.parameter;
}

// Force this to be within the specified bounds
public BoundedValue clamp()
{
	// A value equal to the marker that dividedBy stores for a zero divisor is returned unchanged
	// instead of being clamped.
	if (hecValue.value() == -3.4028234663852886E38)
		return( this);
	// The normalized value is compared with the bounds. After a bound is stored, unitSystem 1
	// sends it through convert(1) before it is stored again; for example, a normalized -2 with a
	// low bound of 0 becomes 0, then is converted.
	double value = getNormalizedValue().value();
	if (value < definitions[rangeIndex].getLowValue())
	{
		hecValue.set( definitions[rangeIndex].getLowValue() );
		if (unitSystem == 1)
			hecValue.set( convert( 1 ) );
	}
	else if (value > definitions[rangeIndex].getHighValue())
	{
		hecValue.set( definitions[rangeIndex].getHighValue() );
		if (unitSystem == 1)
			hecValue.set( convert( 1 ) );
	}
	return( this);
}

@Override
public boolean equals( Object o )
{
	if (o == null)
		return( false );
	try
	{
		BoundedValue other = (BoundedValue) o;
		// Equality checks only the parameter and the value; unit system and range index are not
		// compared. Objects that are not BoundedValue fall back to ParamValue's equals.
		if (!parameter.matches( other.parameter ) || !hecValue.equals( other.hecValue) )
			return( false );
	}
	catch (ClassCastException e)
	{
		return( super.equals( o ) );
	}
	return( true );
}	public BoundedValue copyFrom( BoundedValue other )
{
	// When the two are already equal nothing is copied, so unitSystem and rangeIndex keep their
	// own values even if they differ from other's.
	if (equals( other) )
		return( this );
	hecValue.set( other.hecValue );
	unitSystem = other.unitSystem;
	parameter = other.parameter;
	rangeIndex = other.rangeIndex;
	return( this);
}

/** Takes the value of another parameter value, keeping this one's settings. */
public BoundedValue assign( ParamValue other )
{
	hecValue.set( other.getHecValue() );
	return( this);
}

public boolean sameValueAs( ParamValue other )
{
	return( hecValue.equals( other.getHecValue() ) );
}

public BoundedValue plus( BoundedValue addend )
{
	hecValue.add( addend.hecValue );
	// The result keeps the larger precision: 1.5 (precision 1) plus 2.25 (precision 2) gives 3.75
	// with precision 2.
	if (addend.hecValue.precision() > hecValue.precision() )
		hecValue.setPrecision( addend.hecValue.precision() );
	return( this);
}

public BoundedValue minus( BoundedValue subtrahend )
{
	hecValue.subtract( subtrahend.hecValue );
	if (subtrahend.hecValue.precision() > hecValue.precision() )
		hecValue.setPrecision( subtrahend.hecValue.precision() );
	return( this);
}

public BoundedValue plusScalar( double addend )
{
	hecValue.add( addend );
	return( this);
}

public BoundedValue times( double multiplier )
{
	hecValue.multiply( multiplier );
	return( this);
}

public BoundedValue dividedBy( double divisor )
{
	// A zero divisor stores the marker value instead of dividing, and clamp later leaves that
	// value alone.
	if (divisor != 0.0 )
		hecValue.divide( divisor );
	else hecValue.set( -3.4028234663852886E38 );
	return( this);
}

public static BoundedValue sum( BoundedValue lVal, BoundedValue rVal )
{
	BoundedValue	result = new BoundedValue( lVal);
	result.plus( rVal);
	return( result);
}

public static BoundedValue difference( BoundedValue lVal, BoundedValue rVal )
{
	BoundedValue	result = new BoundedValue( lVal);
	result.minus( rVal);
	return( result);
}

public static BoundedValue scaled( BoundedValue original, double factor )
{
	BoundedValue	result = new BoundedValue( original);
	result.times( factor );
	return( result);
}

public static BoundedValue scaledBy( double factor, BoundedValue original )
{
	BoundedValue	result = new BoundedValue( original);
	result.times( factor );
	return( result);
}
 
}
