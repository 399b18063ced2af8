/*
 * Reads a time series record through the DSS manager for bar display, replacing the inherited
 * load. It calls readTS with a single true flag and shares the record's value and time arrays with
 * the inherited fields. It then finds the first and last positions that hold no missing-value
 * marker, copies units and type, and sets the GMT offset, parameter id and unit system. Unlike the
 * parent's load, it adds no leading point and keeps the units string as read.
 */
package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.Unit;

import java.rmi.RemoteException;

public class SimpleBarDSSTimeSeries extends SimpleDSSTimeSeries implements G2dObject
{
	
	
	
	@Override
	public void load()
	{
		// The flag is set only on the last line, so any early return below leaves it false and a
		// later call tries the read again.
		if(loaded) return;
		
		if(dssManager==null || dssIdentifier == null) return;
		String fname = dssIdentifier.getFileName() + "::" +
			dssIdentifier.getDSSPath();
		_dssArray=null;
		try {
			_dssArray=dssManager.readTS(this.dssIdentifier,true);
		}
		catch(RemoteException e) {
			System.out.println("Error in SimpleDSSTimeSeries with DSSManager  "+e);
			return;
		}
		
		
		if(_dssArray == null) {
			System.out.println("Error in TSRecord. Empty record.");
			return;
		}
		
		_dataArray.array = _dssArray.values;
		
		ydata = _dssArray.values;
		_timeArray.array = _dssArray.times;
		tdata = _dssArray.times;
		
		// trim leading and trailing missing-value markers
		startIdx = 0;
		// If every value is a marker, both scans fall through, startIdx stays 0 and endIdx stays
		// the last index.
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
		
		
		System.out.println("\n\n\nSTART = "+startIdx);
		System.out.println("END = "+endIdx+"\n\n\n");
		
		
		
		yunits = _dssArray.units;
		ytype = _dssArray.type;
		
		System.out.println(fname + " Number Read " + _dssArray.numberValues);
		
		if(_dssArray.numberValues <= 0)
		{
			System.out.println("Data Set " + fname + " is empty?");
			return;
		}
		if (_dssArray.timeZoneID != null && !_dssArray.timeZoneID.equals(""))
		{
			// The raw offset is in milliseconds, so dividing by 3,600,000 gives whole hours:
			// -18,000,000 gives -5, and integer division truncates -12,600,000 to -3.
			int gmtOffset = _dssArray.timeZoneRawOffset / 3600000;
			super.setGmtOffset(gmtOffset);
		}
		
		try
		{
			
			Parameter parameter = new Parameter(_dssArray.parameter);
			int id = parameter.getParameterId();
			// Ids equal to Integer.MIN_VALUE are ignored, and a parameter exception is swallowed,
			// so the earlier id stays in either case.
			if (id != Integer.MIN_VALUE) {
				setYParameterId(id);
			}
		}
		catch (DataSetIllegalArgumentException ex)
		{
		}
		
		// Unit system 1 is set when the English list has the unit name, 2 when only the SI list
		// has it; otherwise the system is left as it was.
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
	
	
}
