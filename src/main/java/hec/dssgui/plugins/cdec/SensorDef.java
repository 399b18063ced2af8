/*
 * One row of the sensor definitions CSV plus the name and units derived from it; a number of -1
 * marks an unfilled slot.
 */
package hec.dssgui.plugins.cdec;

public class SensorDef 
{
	// CSV input file fields
	public String _shortCdecName ;
	public String _peCode ;
	public String _cdecName ;
	public String _addParamName = "" ;
	public String _dssParamName ;
	public String _dssUnits ;
	public String _cdecUnits;
	
	// Derived fields
	public String _paramName ;
	public String _units ;
	public int _sensorNumber = -1 ;	
}
