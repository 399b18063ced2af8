/*
 * Holds one interval taken from a threshold run: its start and end times, its peak value, its
 * volume and the unit system of its units. The two-argument constructor also fills in scaled
 * values using the basin's conversion factor for that unit system.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.model.basin.Subbasin2;
import hms.model.data.ThresholdRun;

///////////////////////////////////////////////////////////////////////////////
public class SedimentInput
{

	/**
	 * Start date/time for this interval.
	 */
	public HecTime startTime;
	
	/**
	 * End date/time for interval.
	 */
	public HecTime endTime;
	
	/**
	 * Value read from the record.
	 */
	public double baseValue;
	
	public double scaledValue;
	
	public double rawValue;
	
	public double scaledRawValue;
	
	public double extra;
	
	/**
	 * Unit system of the record's units.
	 */
	public int unitSystem;
	
	////////////////////////////////////////////////////////////////////////////
	public SedimentInput( ThresholdRun record )
	{
		startTime = new HecTime( record.getStartTime() );
		endTime = new HecTime( record.getEndTime() );
		baseValue = record.getMaxValue();
		rawValue = record.getVolume();
		// The unit system is taken from the record's units string and later selects the conversion
		// factor.
		unitSystem = HecDataConversion.
			getUnitSystem( record.getUnits() );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public SedimentInput( ThresholdRun record, Subbasin2 basin )
	{
		// The record's fields must be copied first, because the scale factor depends on
		// unitSystem.
		this( record );
		double scale = basin.getConversionFactor( unitSystem );
		scaledValue = record.getPeakVolume( 60 ) * scale;
		// With scale 2.0 and rawValue 5.0 this gives 10.0; with the single-argument constructor
		// both scaled fields keep their default of 0.0.
		scaledRawValue = rawValue * scale;
	}
	
}
