/*
 * Wraps a TimeSeriesContainer as plottable data. setData copies the container's times, values and
 * units, and for non-instantaneous data it prepends one extra leading point. It then normalizes
 * the units, derives a parameter id and unit system, and notifies observers with "reset data".
 * getBounds caches a world rectangle built from the stored arrays, and setData clears that cache.
 * Two instances are equal when their containers share a file name and a full name.
 */
package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;
import hec.heclib.util.Unit;
import hec.io.TimeSeriesContainer;

import rma.util.RMAConst;

/** data for a series of time-values */
public class TimeSeriesDataSetBase extends G2dData implements G2dObject
{
	/**
	 * Source container; equals and the y-axis label fallbacks read it directly.
	 */
	public TimeSeriesContainer _timeSeries = null;
	/**
	 * For non-instantaneous data this is a new array one longer than the container's; otherwise it
	 * is the container's own array.
	 */
	public int[] times;
	public double[] ydata;
	public int numberValues;
	public String xtype;
	public String ytype;

	boolean reserved = false;
	boolean visible = true;

	/**
	 * TimeSeriesGlyph reads this to choose "EOP" or "BOP" step drawing.
	 */
	boolean endOfPeriod = true;

	public boolean isEndOfPeriodData() {
		return endOfPeriod;
	}

	public TimeSeriesDataSetBase( TimeSeriesContainer timeSeries ) {
		setData( timeSeries );
	}
	public void setData( TimeSeriesContainer timeSeries )
	{
		// A null container leaves every field as it was and sends no notification.
		if( timeSeries == null )
			return;

		_timeSeries = timeSeries;
		this.times = _timeSeries.times;
		this.ydata = _timeSeries.values;
		this.numberValues = _timeSeries.numberValues;
		this.name = _timeSeries.getShortName();
		this.xunits = "min";
		this.xtype = "time";
		this.yunits = _timeSeries.units;
		this.ytype = "ytype";
		bounds = null;


		// For example, times 100, 160, 220 with values 4, 5, 6 become 40, 100, 160, 220 with
		// values 4, 4, 5, 6.
		if((_timeSeries.type != null) && (_timeSeries.type.length() > 0) && ( !( _timeSeries.type.toUpperCase().startsWith("INST") ) )  && (this.numberValues > 0)) {
			// non-instantaneous data: prepend an extra point one interval before the first
			int[] tempTimes = this.times;
			double[] tempData = this.ydata;
			this.times = new int[ this.times.length + 1 ];
			this.ydata = new double[ this.ydata.length + 1 ];
			System.arraycopy(tempTimes, 0, this.times, 1, tempTimes.length);
			System.arraycopy(tempData, 0, this.ydata, 1, tempData.length);

			// now add an extra one before

			// make the first data point equal to the second one;
			this.ydata[0] = this.ydata[1];

			// use the time interval between the 3rd and 2nd time slot or default to 0 if
			// the time series is of length 2
			int interval = 0;
			// After the prepend, a length above 3 means the original series had at least three
			// points; with two or fewer the interval stays 0 and the first time equals the second.
			if(this.times.length > 3)
				interval = this.times[2] - this.times[1];

			// make the time for first point using the interval.
			this.times[0] = this.times[1] - interval;

			// HecTime steps back one interval from the second time and replaces the plain
			// subtraction result.
			HecTime timeFix = new HecTime(1);
			timeFix.setMinutes(this.times[1]);
			timeFix.increment(-1,interval);
			this.times[0] = timeFix.value();

			// Keeps numberValues equal to the enlarged array lengths.
			this.numberValues++;
		}

		if (yunits.equalsIgnoreCase("FEET") )
		{
			yunits = "ft";
		}

		// Replaces the unit string with the canonical form Units returns for it, when there is
		// one.
		if (Units.getUnitsForAlias(yunits) != null)
		{
			yunits = Units.getUnitsForAlias(yunits);
		}
		// apply the container's time zone offset in hours
		if( !( ( _timeSeries.timeZoneID == null ) || (_timeSeries.timeZoneID.equals( "" ) ) ) ) 
		{
			// The raw offset in milliseconds becomes hours, so -18,000,000 gives -5.
			super.setGmtOffset( _timeSeries.timeZoneRawOffset / (1000 * 60 * 60));
		}

		// set the y parameter id from the parameter name, falling back to the units.
		try	{
			// A parameter name that Parameter rejects throws and is ignored, leaving the id to the
			// units-based fallback below.
			Parameter param = new Parameter(_timeSeries.parameter);
			int paramId = param.getParameterId();			
			if (paramId != -1) {
				setYParameterId(paramId);							
			}
		}
		catch (DataSetIllegalArgumentException e) {
			;
		}

		if (getYParameterId() == -1) {
			Parameter param = Parameter.getParameterForUnitsString(_timeSeries.units);
			if (param != null) {
				setYParameterId(param.getParameterId() );
			}
		}

		// determine the unit system of the time series.
		String checkUnits = Units.getUnitsForAlias(_timeSeries.units);
		if (checkUnits != null) {
			String[] check = Unit.getUnitsForSystem("English");
			boolean found = false;
			for (int i = 0; (check != null) && i < check.length; i++) {
				if (check[i].equalsIgnoreCase(checkUnits)) {
					setUnitSystem(1);
					found = true;
					break;
				}
			}
			if (!found) {
				check = Unit.getUnitsForSystem("SI");
				for (int i = 0; (check != null) && i < check.length; i++) {
					if (check[i].equalsIgnoreCase(checkUnits)) {
						setUnitSystem(2);
						break;
					}
				}
			}
		}

		// TimeSeriesGlyph.update matches this exact string to reload its line from times and
		// ydata.
		setChanged();
		notifyObservers("reset data");
	}
	public double[] getXValues()
	{
		// Covers times.length, so any prepended point is included.
		double[] d = new double[times.length];
		for (int i = 0; i < d.length; i++)
		{
			d[i] = times[i];
		}
		return d;
	}
	public double[] getYValues(int index)
	{
		// The index is ignored; the field itself is returned.
		return ydata;
	}
	public String getXAxisName()
	{
		return "Minutes";
	}
	public String getYAxisName()
	{
		// If the unit system is set, then the unit/parameter strings are used
		if (getUnitSystem() != 0 
		    && getYParameterId() != -1) {
			String aName =  Parameter.getParamString(getYParameterId());
			String unitsString = null;
			if (useDisplayUnits()) {
				unitsString = aName + " (" + "%S" + ") ";
			}
			else {
				String checkUnits = null;
				checkUnits = Units.getUnitsForAlias(_timeSeries.units);
				if (checkUnits == null) {
					checkUnits = _timeSeries.units;
				}
				unitsString = aName + " (" + checkUnits 
						+ ")";
			}
			return unitsString;
		}
		if (yunits == null || 
			yunits.length() < 1 || 
			yunits.equalsIgnoreCase("undef")) 
		{
			if (_timeSeries != null)
				return _timeSeries.parameter;
		}
		return yunits;

	}
	public int getXAxisType()
	{
		return 1;
	}
	public int getYAxisType()
	{
		return 0;
	}

	public void setVisible( boolean visible ) {
		this.visible = visible;
	}
	public boolean isVisible() {
		return visible;
	}

	public WorldRect getBounds()
	{
		if (bounds == null) {
			// Find the first valid point to seed the bounds, honoring any default min/max values
			int i = 0;
			// The seed is the first point with a valid time and a valid y; a default max or min
			// replaces the y on that side.
			for ( ; i<numberValues; i++ ) {
				if ( (! RMAConst.isValidValue( times[i] )) ) {
					continue;
				}
				double maxY = 0;
				if (hasDefaultMaxYValue())
					maxY = getDefaultMaxYValue();
				else if (RMAConst.isValidValue( ydata[i] ))
					maxY = ydata[i];
				else {
					continue;
				}
				double minY = 0;
				if (hasDefaultMinYValue())
					minY = getDefaultMinYValue();
				else if (RMAConst.isValidValue( ydata[i] ))
					minY = ydata[i];
				else {
					continue;
				}
				bounds = new WorldRect( times[i], maxY, times[i], minY );
				break;
			}
			// An empty series spans the container's start and end times, with y from 0 to 10.
			if ( numberValues == 0 ) {
				bounds = new WorldRect(_timeSeries.startTime, 0.0, _timeSeries.endTime, 10.0 );
				return bounds;
			}
			if (bounds == null)
				bounds = new WorldRect(_timeSeries.startTime, 0.0, _timeSeries.endTime, 10.0 );
			bounds.w = times[0];
			bounds.e = times[times.length - 1];
			// Later valid values widen south or north, so ys 5, 2, 9 give s=2 and n=9; a default
			// min or max is widened the same way.
			for (i = i+1; i < numberValues; i++)
			{
				double y = ydata[i];
				if ( RMAConst.isValidValue(y)) {
					if ( bounds.s > y ) {
						bounds.s = y;
					} else if ( bounds.n < y ) {
						bounds.n = y;
					}
				}
			}
		}
		return bounds;
	}
	public boolean equals( Object obj ) {
		if( this == obj ) {
			return true;
		}
		if( !(obj instanceof TimeSeriesDataSetBase) ) {
			return false;
		}
		TimeSeriesDataSetBase tsdsb = (TimeSeriesDataSetBase) obj;
		// Equality rests only on the container's file name and full name, not on its values.
		if ( ( tsdsb._timeSeries.fileName.equals(_timeSeries.fileName) ) && (tsdsb._timeSeries.fullName.equals(_timeSeries.fullName)) ) {
			return true;
		}
		return false; 
	}
}
