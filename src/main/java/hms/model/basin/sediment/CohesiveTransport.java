package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.UnitConverter;
import hms.util.ParameterEntry;
import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sedlib.Transport;
import sedlib.Util;

///////////////////////////////////////////////////////////////////////////////
/**
 * Method for computing sediment transport potential in cohesive sediments.
 */
public class CohesiveTransport extends SedimentTransport
	implements UnitConverter
{
	
	/**
	 * The shear stress threshold for cohesive sediment transport.
	 */
	private ParamValue shearThreshold;
	
	/**
	 * The shear stress threshold for cohesive mass wasting.
	 */
	private ParamValue massErosionThreshold;
	
	/**
	 * Rate constant for the proportional sediment
	 * transport potential in cohesive sediments.
	 */
	private ParamValue erosionRate;
	
	/**
	 * Erosion rate coefficient for cohesive mass wasting.
	 */
	private ParamValue massErosionRate;
	
	/**
	 * Flag passed to the effective shear computation.
	 */
	private boolean adjusted;
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 * 
	 * @param subbasin	Sediment model link to which this object belongs.
	 * @param instance	Instance identifier code.
	 */
	public CohesiveTransport( SedimentManager subbasin, int instance )
	{
		// The grade scale, route and model link are set up by the superclass before the four
		// parameters are created.
		super( subbasin, instance );
		
		// Both thresholds use the shear-stress parameter type and both rates use the erosion-rate
		// type, so toMetric and toEnglish treat each pair the same way.
		shearThreshold = 
			new ParamValue( ParameterType2.SEDIMENT_SHEAR_STRESS, instance );
		massErosionThreshold = 
			new ParamValue( ParameterType2.SEDIMENT_SHEAR_STRESS, instance );
		erosionRate = 
			new ParamValue( ParameterType2.SEDIMENT_EROSION_RATE, instance );
		massErosionRate = 
			new ParamValue( ParameterType2.SEDIMENT_EROSION_RATE, instance );
				
		// This object is the converter for each parameter, so toMetric and toEnglish below decide
		// how these four values change unit system.
		shearThreshold.setConverter( this );
		massErosionThreshold.setConverter( this );
		erosionRate.setConverter( this );
		massErosionRate.setConverter( this );
		
		adjusted = false;
	}
	
	///////////////////////////////////////////////////////////////////////////
	public CohesiveTransport( CohesiveTransport source,
							   SedimentManager subbasin )
	{
		super( source, subbasin );
		
		shearThreshold = new ParamValue( source.shearThreshold );
		massErosionThreshold = new ParamValue( source.massErosionThreshold );
		erosionRate = new ParamValue( source.erosionRate );
		massErosionRate = new ParamValue( source.massErosionRate );
		adjusted = source.adjusted;
		
		// Converters are set again after copying, so conversions on these parameters go through
		// this instance and not through the source.
		shearThreshold.setConverter( this );
		massErosionThreshold.setConverter( this );
		erosionRate.setConverter( this );
		massErosionRate.setConverter( this );
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public TransportPotentialMethod getTransportPotentialMethod()
	{
		return TransportPotentialMethod.KRONE_PARTHENAIDES;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public HecDouble toMetric( ParamValue c )
	{
		// The stored value is returned unchanged unless the parameter is held in unit system 2.
		HecDouble hd = new HecDouble( c.getHecValue() );
		if ( c.getUnitSystem() == 2 )
		{
			double value = c.getHecValue().value();
			int precision = c.getHecValue().precision();
			
			if ( c.getParam().matches( ParameterType2.SEDIMENT_EROSION_RATE ) ||
				 c.getParam().matches( ParameterType2.SEDIMENT_SHEAR_STRESS ) )
			{
				// Scale by the ratio of the two unit conversion factors.
				 value *= ( HecDataConversion.conversionFactor( 170, 270 ) /
				 HecDataConversion.conversionFactor( 110, 210 ) );
				 // One extra digit of precision is kept after scaling; toEnglish drops it again.
				 precision++;
			}
			// Parameters of any other type keep their value and precision.
			hd.set( value, precision );
		}
		return hd;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public HecDouble toEnglish( ParamValue c )
	{
		HecDouble hd = new HecDouble( c.getHecValue() );
		if ( c.getUnitSystem() == 1 )
		{
			double value = c.getHecValue().value();
			int precision = c.getHecValue().precision();
			
			if ( c.getParam().matches( ParameterType2.SEDIMENT_EROSION_RATE ) ||
				 c.getParam().matches( ParameterType2.SEDIMENT_SHEAR_STRESS ) )
			{
				// Scale by the ratio of the two unit conversion factors.
				 value *= ( HecDataConversion.conversionFactor( 270, 170 ) /
				 HecDataConversion.conversionFactor( 210, 110 ) );
				 precision--;
			}
			hd.set( value, precision );
		}
		return hd;
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public int validate()
	{
		// Returns the number of errors. Each parameter adds at most one, because its range is
		// checked only when its value is valid.
		int count = 0;
		Object[] args = new Object[1];
			
		// (1) Cohesive Shear Threshold:
		if ( ! shearThreshold.isValid() )
		{
			ErrorProcessor.notifyError( 43700, args, 
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			count++;
		}
		else if ( shearThreshold.checkRange() != 0 )
		{
			ErrorProcessor.notifyError( 43701, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		
		// (2) Cohesive Mass Erosion Threshold:
		if ( ! massErosionThreshold.isValid() )
		{
			ErrorProcessor.notifyError( 43702, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		else if ( massErosionThreshold.checkRange() != 0 )
		{
			ErrorProcessor.notifyError( 43703, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		
		// (3) Cohesive Erosion Rate:
		if ( ! erosionRate.isValid() )
		{
			ErrorProcessor.notifyError( 43704, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		else if ( erosionRate.checkRange() != 0 )
		{
			ErrorProcessor.notifyError( 43705, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		
		// (4) Cohesive Mass Erosion Rate:
		if ( ! massErosionRate.isValid() )
		{
			ErrorProcessor.notifyError( 43706, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		else if ( massErosionRate.checkRange() != 0 )
		{
			ErrorProcessor.notifyError( 43707, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		
		// (x) Fall velocity.
		if ( getBasin().getFallVelocityMethod().
		     equals( FallVelocityMethod.UNSPECIFIED ) )
		{
			ErrorProcessor.notifyError( 43708, args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );	
			count++;
		}
		
		return count;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * @see SedimentTransport#computeTransport
	 */
	@Override
	public double computeTransport(	double discharge,
								   	SizeDistribution distribution,
								   	double timeStep )
	{
		double transport;
		// Below the shear threshold, transport is the shear rate times the distribution total. At
		// or above it, the excess per unit volume is added.
		double shear = computeEffectiveShear();
		
		// The comparison is strict, so a shear equal to the threshold takes the second branch.
		if ( shear < shearThreshold.getValue().value() )
		{
			double shearRate = computeShearRate( discharge, shear, timeStep );
			transport = shearRate * distribution.getTotal();
		}
		else
		{
			double volume = getReach().getSubreachVolume();
			
			double excess = computeAboveThreshold( discharge, shear, timeStep );
			// This equals total + excess * volume. For example, total 50, volume 10 and excess 2
			// give (5 + 2) * 10 = 70. A volume of 0 gives NaN.
			transport = ( distribution.getTotal() / volume + excess ) * volume;
		}
		
		return transport;
	}
	
	///////////////////////////////////////////////////////////////////////////
	public double computeShearRate(	double discharge, double shear, double timeStep )
	{
		// timeStep is passed as given here, while computeAboveThreshold divides it by 3600 first.
		double area = getReach().getAverageValue();
		double vel = getContext().computeFallVelocity( discharge );
		
		return Transport.a(shear, shearThreshold.getValue().value(), area, vel, timeStep );
	}
	
	///////////////////////////////////////////////////////////////////////////
	public double computeAboveThreshold( double discharge,
	                                     double shear,
	                                     double timeStep )
	{
		double storageVolume = getReach().getAverageStorageVolume();
		
		// timeStep is divided by 3600, so an 1800-second step is passed as 0.5.
		return Transport.a(shear, shearThreshold.getValue().value(), massErosionThreshold.getValue().value(), erosionRate.getValue().value(), massErosionRate.getValue().value(), storageVolume, timeStep / 3600.0);
	}
	
	///////////////////////////////////////////////////////////////////////////
	public double computeEffectiveShear()
	{		
		SubreachTable reach = getReach();
		double area = reach.getAverageArea();
		double rhy = reach.getAverageValue();
		double length = reach.getReachLength();
		double scale = getScaledValue();
		
		// adjusted is false from the first constructor and only copied by the second, so within
		// this class it never becomes true.
		return Util.a(area, rhy, length, scale, 1000.0, adjusted);
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void writeSummary( PrintWriter writer )
	{
		writer.println("     Cohesive Transport Potential: " + getTransportPotentialMethod() );
		writer.println("     Cohesive Shear Threshold: " + shearThreshold.format( 3 ) );
		writer.println("     Cohesive Mass Erosion Threshold: " + massErosionThreshold.format( 3 ) );
		writer.println("     Cohesive Erosion Rate: " + erosionRate.format( 3 ) );
		writer.println("     Cohesive Mass Erosion Rate: " + massErosionRate.format( 3 ) );
		// This end line matches the EndCohesiveTransport key that loadAttributes stops on.
		writer.println("     End Cohesive Transport:");
	}
	
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void loadAttributes( List properties )
	{
		// One ParamValue parses every entry in turn, and each setter receives its current
		// HecValue.
		ParamValue param = new ParamValue();
		param.setParseMode( 3 );
		
		int count = properties.size();
		for ( int n = 0; n < count; n++ )
		{
			ParameterEntry property = (ParameterEntry) properties.get( n );
			// Entries already consumed are skipped. Each matched key, compared ignoring case, is
			// marked consumed so later readers pass over it.
			if ( property.processed == false )
			{
				if ( property.key.equalsIgnoreCase( "CohesiveShearThreshold" ) )
				{
					param.parseValue( property.value );
					setShearThreshold( param.getHecValue() );
					property.processed = true;
				}
				else if ( property.key.equalsIgnoreCase( "CohesiveMassErosionThreshold" ) )
				{
					param.parseValue( property.value );
					setMassErosionThreshold( param.getHecValue() );
					property.processed = true;
				}
				else if ( property.key.equalsIgnoreCase( "CohesiveErosionRate" ) )
				{
					property.processed = true;
					param.parseValue( property.value );
					setErosionRate( param.getHecValue() );
				}
				else if ( property.key.equalsIgnoreCase( "CohesiveMassErosionRate" ) )
				{
					property.processed = true;
					param.parseValue( property.value );
					setMassErosionRate( param.getHecValue() );
				}
				else if ( property.key.equalsIgnoreCase( "EndCohesiveTransport" ) )
				{
					// Reading stops at the end marker and leaves later entries for the caller.
					// Without a marker the whole list is scanned.
					property.processed = true;
					break;
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the shear stress threshold for bulk cohesive transport.
	 * 
	 * @return the cohesive shear threshold.
	 */
	public synchronized ParamValue getShearThreshold()
	{
		// Returns a new ParamValue, so callers never hold this object's own field.
		return new ParamValue( shearThreshold );
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the shear stress threshold for bulk cohesive transport.
	 * 
	 * @param shear 	a parseable parameter expression.
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setShearThreshold( String shear )
	{
		// Text equal to the current value, ignoring case, counts as no change: nothing is parsed
		// and no listener is told.
		if ( shearThreshold.toString().compareToIgnoreCase( shear ) == 0 )
		{
			return 0;
		}
		
		int ret = 0;
		ret = shearThreshold.parseValue( shear );
		// Listeners are notified even when parseValue returns an error code.
		notifyShearThreshold();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the shear stress threshold for bulk cohesive transport.
	 * 
	 * @param shear hec double fixed-point parameter value
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setShearThreshold( HecDouble shear )
	{
		// An equal value returns early, so listeners hear only of changes.
		if ( shearThreshold.getHecValue().equals( shear ) )
		{
			return 0;
		}
		
		int ret = 0;
		ret = shearThreshold.setHecValue( shear );
		notifyShearThreshold();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the critical shear stress threshold for cohesive mass wasting.
	 * 
	 * @return the cohesive mass erosion threshold.
	 */
	public synchronized ParamValue getMassErosionThreshold()
	{
		return new ParamValue( massErosionThreshold );
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the critical shear stress threshold for cohesive mass wasting.
	 * 
	 * @param threshold a parseable parameter expression.
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setMassErosionThreshold( String threshold )
	{
		// As with the shear threshold, matching text returns 0 without parsing or notifying.
		if ( massErosionThreshold.toString().compareToIgnoreCase( threshold ) == 0 )
		{
			return 0;
		}
		
		int ret = 0;
		ret = massErosionThreshold.parseValue( threshold );
		notifyMassErosionThreshold();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the critical shear stress threshold for cohesive mass wasting.
	 * 
	 * @param threshold hec double fixed-point parameter value
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setMassErosionThreshold( HecDouble threshold )
	{
		if ( massErosionThreshold.getHecValue().equals( threshold ) )
		{
			return 0;
		}
		
		int ret = 0;
		ret = massErosionThreshold.setHecValue( threshold );
		notifyMassErosionThreshold();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the sediment erosion rate for bulk cohesive transport.
	 * 
	 * @return the cohesive erosion rate.
	 */
	public synchronized ParamValue getErosionRate()
	{
		return new ParamValue( erosionRate );
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the sediment erosion rate for bulk cohesive transport.
	 * 
	 * @param rate 	a parseable parameter expression.
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setErosionRate( String rate )
	{
		if ( erosionRate.toString().compareToIgnoreCase(rate) == 0 )
		{
			return 0;
		}
		
		int ret = 0;
		ret = erosionRate.parseValue( rate );
		notifyErosionRate();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the sediment erosion rate for bulk cohesive transport.
	 * 
	 * @param rate hec double fixed-point parameter value
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setErosionRate( HecDouble rate )
	{
		if ( erosionRate.getHecValue().equals( rate ) )
		{
			return 0;
		}
		
		int ret = 0;
		ret = erosionRate.setHecValue( rate );
		notifyErosionRate();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the sediment mass erosion rate for cohesive mass wasting.
	 * 
	 * @return the cohesive mass erosion rate.
	 */
	public synchronized ParamValue getMassErosionRate()
	{
		return new ParamValue( massErosionRate );
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the sediment mass erosion rate for cohesive mass wasting.
	 * 
	 * @param rate 	a parseable parameter expression.
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setMassErosionRate( String rate )
	{
		if ( massErosionRate.toString().compareToIgnoreCase( rate ) == 0 )
		{
			return 0;
		}
		
		int ret = 0;
		ret = massErosionRate.parseValue( rate );
		notifyMassErosionRate();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the sediment mass erosion rate for cohesive mass wasting.
	 * 
	 * @param rate hec double fixed-point parameter value
	 * 
	 * @return 0 if successful or unchanged, otherwise an error code.
	 */
	public synchronized int setMassErosionRate( HecDouble rate )
	{
		if ( massErosionRate.getHecValue().equals( rate ) )
		{
			return 0;
		}
		
		int ret = 0;
		ret = massErosionRate.setHecValue( rate );
		notifyMassErosionRate();
		
		return ret;
	}
	
	///////////////////////////////////////////////////////////////////////////
	private void notifyShearThreshold()
	{
		List targets = null;
		// The list is copied under its lock and the copy is walked outside it, so listeners added
		// or removed during a callback do not disturb the loop.
		synchronized ( listeners )
		{
			targets = new ArrayList( listeners );
		}
				
		CohesiveListener visitor = null;
		// Every listener receives the same new ParamValue built from the current field.
		ParamValue wrapper = new ParamValue( shearThreshold );
		
		for ( Iterator itr = targets.iterator(); itr.hasNext(); )
		{
			try
			{
				// Listeners that are not CohesiveListener fail the cast and are skipped.
				visitor = (CohesiveListener) itr.next();
				visitor.onValueChanged( wrapper );
			}
			catch ( ClassCastException e1 )
			{ /* ignore */ }
		}
	}

	///////////////////////////////////////////////////////////////////////////
	private void notifyMassErosionThreshold()
	{
		List targets = null;
		synchronized ( listeners )
		{
			targets = new ArrayList( listeners );
		}
				
		CohesiveListener visitor = null;
		ParamValue wrapper = new ParamValue( massErosionThreshold );
		
		for( Iterator itr = targets.iterator(); itr.hasNext(); )
		{
			try
			{
				visitor = (CohesiveListener) itr.next();
				// Mass erosion threshold changes go to onThresholdChanged, while the shear
				// threshold uses onValueChanged.
				visitor.onThresholdChanged( wrapper );
			}
			catch ( ClassCastException e1 )
			{ /* ignore */ }
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	private void notifyErosionRate()
	{
		List targets = null;
		synchronized ( listeners )
		{
			targets = new ArrayList( listeners );
		}
				
		CohesiveListener visitor = null;
		ParamValue wrapper = new ParamValue( erosionRate );
		
		for( Iterator itr = targets.iterator(); itr.hasNext(); )
		{
			try
			{
				visitor = (CohesiveListener) itr.next();
				visitor.onRateChanged( wrapper );
			}
			catch ( ClassCastException e1 )
			{ /* ignore */ }
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	private void notifyMassErosionRate()
	{
		List targets = null;
		synchronized ( listeners )
		{
			targets = new ArrayList( listeners );
		}
				
		CohesiveListener visitor = null;
		ParamValue wrapper = new ParamValue( massErosionRate );
		
		for( Iterator itr = targets.iterator(); itr.hasNext(); )
		{
			try
			{
				visitor = (CohesiveListener) itr.next();
				visitor.onMassRateChanged( wrapper );
			}
			catch ( ClassCastException e1 )
			{ /* ignore */ }
		}
	}
	
}
