/*
 * Holds a DSS time series for plotting, with times in minutes on the x axis. load reads the record
 * once and shares its arrays. For non-instantaneous types it then builds new arrays with a point
 * placed one interval before the first. It also finds the first and last non-missing positions,
 * normalises units, and sets GMT offset, parameter id and unit system. getBounds scans only that
 * non-missing range and caches the result. equals compares records by their DSS identifier alone.
 */
package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;
import hec.heclib.util.Unit;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import java.rmi.RemoteException;

import rma.util.RMAConst;

public class SimpleDSSTimeSeries extends SimpleDSSData implements G2dObject
{
        
	/**
	 * The record as read; getTimeSeriesContainer returns it, so it lacks the point that load may
	 * prepend.
	 */
	protected transient TimeSeriesContainer _dssArray;
	
	protected transient intArrayContainer _timeArray;
	protected transient doubleArrayContainer _dataArray;
	
	
	public int[] tdata;
	
	public int numberValues;
	
	
	public double[] ydata;
	
	/**
	 * startIdx and endIdx are inclusive indexes into tdata and ydata of the first and last
	 * non-missing values; getBounds scans only between them.
	 */
	public int startIdx;
	
	public int endIdx;
	
	
	public String ytype;
	
	boolean loaded;
	
	
	
	
        public String getXAxisName()
        {
                return "Minutes";
        }
        
        public String getYAxisName()
        {
        	// With a known unit system and parameter id, the label is the parameter name followed
        	// by a "%S" placeholder in parentheses; otherwise it is the raw units string.
        	if (getUnitSystem()!= 0&&getYParameterId()!=-1)
                return Parameter.getParamString(getYParameterId())+" ("+"%S"+")";
                else
                	return yunits;
	}        
        
	public int getXAxisType() {return 1;}

	public int getYAxisType() {return 0;}
	
	
	
	public void load()
	{
		if(loaded) return;
		
		if(dssManager==null || dssIdentifier == null) return;
		String fname = dssIdentifier.getFileName() + "::" +
			dssIdentifier.getDSSPath();
		_dssArray=null;
		try {
			// Returns with loaded still false on a remote exception, a missing record or missing
			// arrays, or a count of zero or less.
			_dssArray=dssManager.readTS(this.dssIdentifier,false,false);
		}
		catch(RemoteException e) {
			System.out.println("Error in SimpleDSSTimeSeries with DSSManager  "+e);
			return;
		}
		
		
		if(_dssArray == null || _dssArray.times == null || _dssArray.values == null) {
			System.out.println("\nSimpleDSSTimeSeries; No data for record "+fname+"\n");
			return;
		}
		_dataArray.array = _dssArray.values;
		
		ydata = _dssArray.values;
		_timeArray.array = _dssArray.times;
		this.tdata = this._dssArray.times;
		numberValues = _dssArray.numberValues;
		
		
		
		
		// non-instantaneous data: prepend a point one interval before the first value
		if (_dssArray.type!=null && _dssArray.type.length()>0 && !_dssArray.type.toUpperCase().startsWith("INST") && _dssArray.times.length>0) {
			// The type tested above is the record's own; ytype is taken from the record only
			// further down.
			int[] ntdata = this.tdata;
			// Example with times 1440, 1500 and 1560: the arrays grow to four entries, difTime is
			// 60, and the new first time is 60 minutes before 1440 by HecTime stepping, with its
			// value copied from the first value. With a single original point difTime stays 0, so
			// the added time equals the first time.
			double[] nydata = this.ydata;
			
			this.tdata = new int[this.tdata.length+1];
			this.ydata = new double[this.ydata.length+1];
			System.arraycopy(ntdata,0,this.tdata,1,ntdata.length);
			System.arraycopy(nydata,0,this.ydata,1,nydata.length);
			this.ydata[0] = this.ydata[1];
			int difTime = 0;
			if (this.tdata.length>2) {
				difTime = this.tdata[2]-this.tdata[1];
			}
			this.tdata[0] = this.tdata[1]-difTime;
			HecTime t0 = new HecTime(1);
			t0.setMinutes(this.tdata[1]);
			t0.increment(-1,difTime);
			this.tdata[0] = t0.value();
			// Only this field and the local arrays grow; _dssArray, _timeArray and _dataArray keep
			// the arrays as read.
			this.numberValues += 1;
		}
		
		
		// trim leading and trailing missing-value markers
		startIdx = 0;
		endIdx = tdata.length - 1;
		for (int i = 0; i < tdata.length; i++) {
			if ((ydata[i] != -3.4028234663852886E38) &&
			   (ydata[i] != -4.9E-324) &&
			   (ydata[i] != Double.NEGATIVE_INFINITY)) {
				   startIdx = i;
				   break;
			   }
		}
		for (int i = tdata.length - 1; i >= 0; i--) {
			if ((ydata[i] != -3.4028234663852886E38) &&
			   (ydata[i] != -4.9E-324) &&
			   (ydata[i] != Double.NEGATIVE_INFINITY)) {
				   endIdx = i;
				   break;
			   }
		} 
		
		yunits = _dssArray.units;
		ytype = _dssArray.type;
		
		System.out.println("Read "+_dssArray.numberValues+" values for "+fname);
		
		if(_dssArray.numberValues <= 0)
		{
			System.out.println("No data found for "+fname);
			return;
		}
		// "FEET" becomes "ft" before alias lookup, and an alias is replaced only when the lookup
		// finds a name.
		if (yunits.equalsIgnoreCase("FEET")) {
			yunits = "ft";
		}
		if (Units.getUnitsForAlias(yunits) != null) {
			yunits = Units.getUnitsForAlias(yunits);
		}
		
		if (_dssArray.timeZoneID != null && !_dssArray.timeZoneID.equals(""))
		{
			// Milliseconds to whole hours, truncated; -18,000,000 gives -5.
			int gmtOffset = (_dssArray.timeZoneRawOffset / 3600000);
			super.setGmtOffset(gmtOffset);
		}
		
		try
		{
			
			Parameter parameter = new Parameter(_dssArray.parameter);
			int id = parameter.getParameterId();
			if (id != -1) {
				setYParameterId(id);
			}
		} 
		catch (DataSetIllegalArgumentException ex) {
			// A bad parameter is reported and loading goes on with the parameter id unchanged.
			System.out.println("--------------------------------------------------------------------------");
			System.out.println("Invalid Parameter in SimpleDSSTimeSeries.load() "+ex.getMessage());
			System.out.println("Will continue using UNDEFINED parameter");
			System.out.println("--------------------------------------------------------------------------");
		}
		
		// The unit system is chosen from the units as read, not the normalised yunits: English
		// gives 1, then SI gives 2, and no match leaves it unchanged.
		String unitName = Units.getUnitsForAlias(_dssArray.units);
		if (unitName != null) {
			String[] units = Unit.getUnitsForSystem("English");
			boolean found = false;
			for (int j=0; units != null && j < units.length; j++) {
				if (units[j].equalsIgnoreCase(unitName)) {
					setUnitSystem(1);
					found = true;
					break;
				}
			}
			if (!found) {
				units = Unit.getUnitsForSystem("SI");
				for (int j=0; units != null && j < units.length; j++) {
					if (units[j].equalsIgnoreCase(unitName)) {
						setUnitSystem(2);
						break;
					}
				}
			}
		}
		
		
		
		
		
		
		
		loaded=true;
	}
	
	
	/**
	 * Cached once computed. If no index in range qualifies, bounds stays null, the second loop
	 * starts past endIdx and does nothing, and null is returned.
	 */
	public WorldRect getBounds()
	{
		 
		if(bounds==null)
		{
			int startXidx;
			for(startXidx=startIdx; startXidx<=endIdx;++startXidx)
			{
				double d=tdata[startXidx];
				if (RMAConst.isValidValue(d)) {
					double ma,mi;
					// When a default maximum or minimum is set, it seeds that side of the
					// rectangle instead of the first value, and an invalid first value no longer
					// causes a skip.
					if (hasDefaultMaxYValue()) {
						ma = getDefaultMaxYValue();
					}else if (RMAConst.isValidValue(ydata[startXidx])) {
						ma=ydata[startXidx];
					}
					else {
						continue;
					}
					 
					if (hasDefaultMinYValue()) {
						mi = getDefaultMinYValue();
					}else if (RMAConst.isValidValue(ydata[startXidx])) {
						mi=ydata[startXidx];
					}
					else {
						continue;
					}
					bounds = new WorldRect(	d ,
											ma,
											d ,
											mi);
					break;
				}
			}
			// Later points count only when both time and value are valid.
			for(int i=startXidx+1; i<=endIdx;++i)
			{
				double d=tdata[i];
				double v=ydata[i];
				if (RMAConst.isValidValue(d) 
					&& RMAConst.isValidValue(v)) 
				{
					if(bounds.w>d)
					{
						bounds.w=d;
					}
					else if(bounds.e<d)
					{
						bounds.e=d;
					}
					if(bounds.s>v)
					{
						bounds.s=v;
					}
					else if(bounds.n<v)
					{
						bounds.n=v;
					}
				}
			}
		}
		
		return bounds;
	}
	
	/**
	 * Loads on demand and returns null when loading fails.
	 */
	public TimeSeriesContainer getTimeSeriesContainer()
	{
		if(!loaded) load();
		if(!loaded) {
			System.out.println("Unable to retrieve data set: "+dssIdentifier.getFileName()+
							   "::"+dssIdentifier.getDSSPath());
			return null;
		}
		
		
		return _dssArray;
	}
	
	
	
	public boolean equals(Object testObject)
	{
		if(testObject instanceof SimpleDSSTimeSeries)
		{
			return equals((SimpleDSSTimeSeries) testObject);
		}
		return false;
	}
	/**
	 * Two series are equal when their DSS identifiers are equal; a null argument gives false.
	 */
	public boolean equals(SimpleDSSTimeSeries testTS)
	{
		if(testTS == null)
		{
			return false;
		}
		
		if(dssIdentifier.equals(testTS.dssIdentifier))
		{
			return true;
		}
		return false;
	}

}
