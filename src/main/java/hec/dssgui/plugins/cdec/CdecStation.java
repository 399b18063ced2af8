/*
 * Turns buffered CDEC text lines for one station and sensor into a time series and writes it to a
 * DSS file. Sensor metadata sit in a shared static table that loadSensorDefinitions fills once,
 * from a CSV in the user's home directory or from a bundled resource. storeData reads units from
 * that table, and through getDssPathname the parameter name too, so the table should be loaded
 * before storing. storeData picks the interval from the duration code, finds the title line and
 * parses each date, time and value row through getHecTime. It then lays the rows on a regular grid
 * or keeps them irregular, shifts them in time and writes them. Failures are printed to standard
 * output and reported by a false return.
 */
package hec.dssgui.plugins.cdec;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.DSSFile;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 *
 * Class used to construct an object to associate data from a CDEC station
 * with its sensor in DSS
 */

public class CdecStation 
{
	/**
	 * Default F part of the pathname; each new station starts with it as its version name.
	 */
	public static String defaultVersionName = "CDEC" ;


	public String _basinName = "" ;
	public String _stationName = "" ;
	public String _sensorName = "" ;
	public String _versionName = defaultVersionName ;
	public String _stationId = "" ;
	public String _durationCode = "" ;
	/**
	 * -1 means no sensor. storeData uses this directly as an index into _sensorDefs, while
	 * getDssPathname looks up the table only when it is above zero.
	 */
	public int _sensorNumber = -1 ;


	/**
	 * Shared table indexed by CDEC sensor number, so numbers 1 through 149 fit. Slots stay null
	 * until loadSensorDefinitions puts an empty SensorDef, numbered -1, in every slot; rows from
	 * the CSV then overwrite the listed slots.
	 */
	public static SensorDef[] _sensorDefs = new SensorDef[150] ;
	/**
	 * Set only after a successful load, so a failed load is tried again on the next call.
	 */
	static private boolean sensorDefsLoaded = false ;
	
	//-----------------------------------------------------------//
	// Information about the path that this station will write to
	//-----------------------------------------------------------//
	String pathnameText ;
	/**
	 * These parts, like pathnameText above, are cached by each getDssPathname call.
	 */
	String basinPart ;
	String stationPart ;
	String sensorPart ;
	String datePart ;
	String intervalPart ;
	String versionPart ;

	public boolean _doRetrieveData = false; 
	
	/**
	 * Raw lines of one CDEC reply. storeData treats the first non-blank line with at least three
	 * comma fields as the title, and every later line as a date,time,value row.
	 */
	public ArrayList _inputLines = new ArrayList() ;
	/**
	 * Passed to shiftInTime just before the write; 60 unless changed through setMinutesToShift.
	 */
	private int minutesToShift = 60 ;
	/**
	 * Stamped on the container as its time zone ID before writing.
	 */
	private String timeZoneName = "PST" ;
	
	/**
	 * Indexed by month number minus one to build the DDMONYYYY date text given to HecTime.
	 */
	final static String[] monthAbbreviations = { 
		"JAN",
		"FEB",
		"MAR",		
		"APR",
		"MAY",
		"JUN",
		"JUL",
		"AUG",
		"SEP",
		"OCT",
		"NOV",
		"DEC"
	};
	//--------------------------------------------------------------//
	// CdecStation()
	//--------------------------------------------------------------//
	public CdecStation() 
	{
		_inputLines.clear() ;
		return ;
	}
	//--------------------------------------------------------------//
	// CdecStation(String stationName)
	//--------------------------------------------------------------//
	public CdecStation(String stationName) 
	{
		_stationName = stationName ;
		_inputLines.clear() ;
		return ;
	}

	//--------------------------------------------------------------//
	// getRetrievalDurationCode
	//--------------------------------------------------------------//	
	public String getRetrievalDurationCode()
	{
		// Returns only the first character of the duration code, or an empty string when no code
		// is set.
		String durationString = "";
		if (_durationCode.length() < 1)
		{
			// blank
		}
		else
		{
			durationString = _durationCode.substring(0, 1);
		}

		return durationString;
		
	}

	//--------------------------------------------------------------//
	// storeData
	//--------------------------------------------------------------//
	public boolean storeData(DSSFile dssFile )
	{
		if ( dssFile == null)
			return false ;
				
		// Fewer than three lines cannot hold a title line plus the two lines after it that the
		// title check below requires.
		if ( _inputLines.size() < 3 )
			return false ;
		
		System.out.println("CdecStation.storeData() : Process Station");
		System.out.println("Basin Name:  " + this._basinName);
		System.out.println("Station Name:  " + this._stationName);		
		System.out.println("Sensor Name: " + this._sensorName);		
		System.out.println("Version Name: " + this._versionName);		
		System.out.println("Station ID:    " + this._stationId);		
		System.out.println("Sensor Number: " + this._sensorNumber);
		System.out.println("Duration Code: " + this._durationCode);
		String unitsString = "";
		int i = _sensorNumber ;	
		// Units come from the sensor table; a slot whose number was never set from the CSV leaves
		// the units blank.
		if (_sensorDefs[i] != null && _sensorDefs[i]._sensorNumber > 0) 
		{	
			unitsString = _sensorDefs[_sensorNumber]._units ;
		}
		else 
		{
			unitsString = "";
		}
		//-----------------------------------------------------//
		// Store Interval value in minutes based on duration code
		//-----------------------------------------------------//
		int intervalMinutes = -1;
		String intervalName = "" ;

		if ( _durationCode.length() < 1 ) 
		{	
			System.out.println("CdecStation.storeData() : Duration code not defined") ;
			return false ;
		}
		
		// Only the first letter of the duration code matters, in any case. 43200 stays the marker
		// for monthly data below.
		if (_durationCode.substring(0,1).equalsIgnoreCase("M") )
		{
			intervalMinutes = 43200 ; // Monthly
		}
		else if (_durationCode.substring(0,1).equalsIgnoreCase("D") )
		{
			intervalMinutes = 60 * 24 ; // Daily
		}
		else if (_durationCode.substring(0,1).equalsIgnoreCase("H") )
		{
			intervalMinutes = 60 ; // Hourly
		}
		else if (_durationCode.substring(0,1).equalsIgnoreCase("E") )
		{
			intervalMinutes = 15 ; // Event (15 minutes)
		}
		// Any other first letter leaves the value at -1 and aborts the store.
		if ( intervalMinutes < 1 ) 
		{		
			System.out.println("CdecStation.storeData() : Duration code not Day, Hour, or Event") ;
			return false ;
		}
		else 
		{		
			// 1HOUR is the fallback, overwritten for the other intervals, so 60 minutes maps to
			// 1HOUR, 15 to 15MIN, 1440 to 1DAY and 43200 to 1MON.
			intervalName = "1HOUR" ;
			if ( intervalMinutes == 15 )
					intervalName = "15MIN" ;
			if ( intervalMinutes == 60 * 24 )
					intervalName = "1DAY" ;
			if ( intervalMinutes == 43200 )
					intervalName = "1MON" ;
		}	
			
		// Built before parsing; this also fills an empty _sensorName from the sensor table when
		// the sensor number is positive.
		String pathname = getDssPathname(intervalName) ;
		String exampleLine = "" ;
		int numberTitleLines = 0;
		//---------------------------------------------------------------//
		// Find line in data buffer that gives examples of the data 
		//---------------------------------------------------------------//
 		int n = _inputLines.size();
 		// Blank lines are skipped. The first non-blank line must split into three comma fields or
 		// the whole store fails, and numberTitleLines ends as the count of lines up to and
 		// including it.
 		for(i=0 ; i<n ; ++i)
 		{	
 			String line = (String)_inputLines.get(i) ;
 			numberTitleLines = i + 1 ;
 			if ( line.trim().length() < 1 )
 				continue ;
 			try
 			{	
 				rmaTokenizer tok = new rmaTokenizer(line, ",", false ) ;
 				@SuppressWarnings("unused")
				String sensorString = tok.nextToken() ;
 				@SuppressWarnings("unused")
				String durationString = tok.nextToken() ;
 				@SuppressWarnings("unused")
				String exampleString  = tok.nextToken() ;
 			}
 			catch (NoSuchElementException e)
 			{
 				System.out.println("CdecStation.storeData() :  Failed to parse title line") ;
				System.out.println("line=" + line ) ;
				System.out.println("") ;
 				return false ;
 			}
 			exampleLine = line ;
 			break ;
 		}
 		// At least two lines must follow the title. With n = 5, a title at index 2 gives 3 and
 		// passes, while a title at index 3 gives 4 and fails. If every line is blank,
 		// numberTitleLines equals n and this also fails.
 		if ( numberTitleLines >= (n-1) )
 		{	
 			System.out.println("CdecStation.storeData() :  Failed to find title line") ;
 			return false ;
 		}
 		//----------------------------------//
 		// Find Index for the time
 		//----------------------------------//
 		HecTime startTime = null ;
		HecTime endTime = null ;
		HecTime datTime = new HecTime(1) ;	

		// One slot per line after the title; slots for blank lines keep time 0 and the undefined
		// value.
		int m = n - numberTitleLines ;

		int[] loc_time = new int[m] ;
		double[] loc_data = new double[m] ;
		
		// Missing-value marker, used for text that does not parse, for ±99999 and for grid points
		// with no matching row.
		double tsUndefined = -3.4028234663852886E38 ;
		Arrays.fill(loc_data, tsUndefined) ;
		
		// ndata indexes the last stored row, and nlastValidData the last row with a defined value,
		// so trailing missing rows can later be dropped from the count.
		int ndata = -1 ;
		int nlastValidData = -1 ;
		for(i=numberTitleLines; i<n; ++i)
		{	
			String line = (String)_inputLines.get(i) ;
			if ( line.trim().length() < 1 )
				continue ;
	 			
			//---------------------------------------------------------------//
			// Parse date, time, and obsValue from data buffer
			//---------------------------------------------------------------//
			String dateStr = "";
			String timeStr = "";
			String obsValStr = "";
 			try
 			{	
 				rmaTokenizer tok = new rmaTokenizer(line, ",", false ) ;
 				dateStr = tok.nextToken().trim() ;
 				timeStr = tok.nextToken().trim() ;
 				obsValStr = tok.nextToken().trim() ;
 			}
 			catch (NoSuchElementException e)
 			{
 				System.out.println("CdecStation.storeData() :  Failed to parse data line") ;
				System.out.println("line=" + line ) ;
				System.out.println("") ;
 				return false ;
 			}
 			// Dates must be YYYYMMDD and times HHMM; any other length aborts the whole store.
 			if ( dateStr.length() != 8 || timeStr.length() != 4 )
 			{	
 				System.out.println("CdecStation.storeData() :  Failed to parse date or time string") ;
 				System.out.println("Date String =" + dateStr ) ;
 				System.out.println("Time String =" + timeStr ) ;				
 				return false ;
 			}
 			// One HecTime object is reused for every row, which is why startTime and endTime take
 			// copies of it.
 			datTime = getHecTime(dateStr, timeStr, datTime) ;
 			//----------------------------------//
 			//  For daily or monthly values from CDEC, their time is 0000 for the 
			//  date of the value.  For DSS we need this end time to be 2400
			//  So, increment the time by one interval for no-hour intervals ........
 			//----------------------------------//
 			if ( intervalMinutes >= 60 * 24 && timeStr.equals("0000") )
 			{	
 				// Example: the daily row 20091119,0000 is read as 19NOV2009 0000, then moved
 				// forward 1440 minutes.
 				datTime.increment(1, intervalMinutes) ;
 			}
 			
 			//-------------------------------------------//
 			// Store start time from the first data line
 			//-------------------------------------------//
 			if ( startTime == null )
 			{  
 				// The start comes from the first data row even when its value is missing, whereas
 				// endTime follows only defined values.
 				startTime = new HecTime(datTime);
			}
 			datTime.value();
 			ndata++ ;
 			// The regularity test below treats these stored values as minutes.
 			loc_time[ndata] = datTime.value();
 			
 			// Text that does not parse, and the values -99999 and 99999 (within 1E-4), become the
 			// undefined marker.
 			double v = RMAIO.parseDouble( obsValStr, tsUndefined ) ;
 			if ( v != tsUndefined && Math.abs(v + 99999) < 1E-4)
 				v = tsUndefined ;
 			if ( v != tsUndefined && Math.abs(v - 99999) < 1E-4)
 				v = tsUndefined ;
 			if ( v != tsUndefined )
 			{
 				nlastValidData = ndata ;
 				endTime = new HecTime(datTime) ;
				loc_data[ndata] = v ;
 			}
 		}
 		// The count now ends at the last defined value. For example, rows with values 5, 7 and
 		// missing give nlastValidData 1 and ndata 2.
 		ndata = nlastValidData+1 ;
 		if ( ndata < 1 ) 
 		{	 
 			System.out.println("CdecStation.storeData() :  No valid data read") ;
 			return false ;
 		}
		if ( startTime == null )
		{	 
			System.out.println("CdecStation.storeData() :  Could not determine start time") ;
			return false ;
		}
		if ( endTime == null )
		{  
			System.out.println("CdecStation.storeData() :  Could not determine end time") ;
			return false ;
		}
		String startTimeStr = startTime.dateAndTime() ;
		String endTimeStr = endTime.dateAndTime() ;
		TimeSeriesContainer tsc = null ;
		TimeSeriesMath tsmShifted = null ;
		try
		{	
			// Builds a regular grid from start to end time at the chosen interval, with every
			// point undefined.
			TimeSeriesMath tsm = (TimeSeriesMath)TimeSeriesMath.
					generateRegularIntervalTimeSeries(startTimeStr, endTimeStr, intervalMinutes, 0, tsUndefined) ;
			
			tsc = (TimeSeriesContainer) tsm.getData() ;
			boolean isRegular = true ;
	 		// The data count as regular only when every nonzero stored time lies a whole number of
	 		// intervals after the first row. Monthly rows seldom pass: 1 January to 1 February is
	 		// 44640 minutes, not a multiple of 43200.
	 		for(i=0; i<loc_time.length; ++i)
	 		{
				if ( loc_time[i] <= 0 )
						continue ;
		 		int offset = loc_time[i] - loc_time[0] ;
				if ( ((offset/intervalMinutes)*intervalMinutes) != offset )
					isRegular = false ;
	 		}
	 		int t = 0 ;
	 		if ( isRegular )
	 		{	
		 		// Walks the grid and the rows together. t only moves forward, so rows must be in
		 		// ascending time order; a row that falls between grid points is passed over.
		 		for(i=0; i<tsc.numberValues; ++i)
		 		{
					for(; loc_time[t] < tsc.times[i]; ++t) ;
					if ( loc_time[t] == tsc.times[i] )
						tsc.values[i] = loc_data[t] ;
		 		}
	 		}
	 		else
	 		{
		 		// Irregular data keep their own times and values. numberValues is cut to ndata,
		 		// which leaves out the trailing missing rows.
		 		tsc.times = loc_time ;
		 		tsc.values = loc_data ;
		 		tsc.numberValues = ndata ;
	 		}
	 			 		
			tsc.timeZoneID = timeZoneName ;
		
			tsm.setData(tsc) ;
			tsm.setPathname( pathname ) ;
			tsm.setUnits( unitsString ) ;
			// The irregular block size follows the interval: decade for monthly, year for daily,
			// and month for hourly or 15-minute data.
			if ( isRegular == false )
			{
				if ( intervalMinutes == 43200 )
					tsm.setTimeInterval("IR-DECADE") ;
				else if ( intervalMinutes == 60 * 24 )
					tsm.setTimeInterval("IR-YEAR") ;
				else
					tsm.setTimeInterval("IR-MONTH") ;
			}
			// The result of shiftInTime is what gets written; with the default, every time moves
			// by 60 minutes.
			tsmShifted = (TimeSeriesMath)tsm.shiftInTime( minutesToShift ) ;
			dssFile.write(tsmShifted) ;
		}
		catch ( Exception e )
		{	
			// Any exception from building, shifting or writing the series ends here with a false
			// return.
			System.out.println("CdecStation.storeData() :  Could not create a regular interval time series") ;
			return false ;
		}
		
		return true;
		
	}
	
	
	//----------------------------------------------//
	// getHecTime()
	//
	// Returns HecTime object from date string (YYYYMMDD)
	// and time string (TIME24) in the CDEC TimeFormat 
	//-----------------------------------------------//
	public HecTime getHecTime(String timeString, String etimeString, HecTime hectime)
	{
		// Despite the parameter names, timeString is the YYYYMMDD date and etimeString the HHMM
		// time; any other lengths return null.
		HecTime mytime = null ;

		//--------------------------------------//
		//  CDEC standard time Format "20091119"
		//--------------------------------------//
		if ( timeString.length() == 8 && etimeString.length() == 4)
		{		
			String monthName ;
			// Example: 20091119 gives month 11 and the text 19NOV2009. A month outside 01 to 12,
			// or non-digit month text, throws an exception.
			int monthNum = Integer.valueOf(timeString.substring(4,6)) ;	
			monthName = timeString.substring(6, 8) + monthAbbreviations[monthNum-1] + timeString.substring(0, 4);
			//---------------------------------------------------------------------------//
			// If existing HecTime was passed to this method then set() it, else create  
			//---------------------------------------------------------------------------//
			if ( hectime == null )
				hectime = new HecTime(monthName, etimeString, 1);
			else	
				hectime.set(monthName, etimeString) ;
			// When a HecTime is passed in, that same object is changed in place and returned.
			mytime = hectime ;
		}
		return mytime ;
	}
	//--------------------------------------------------------------//
	// getDssPathname()
	//--------------------------------------------------------------//	
	public String getDssPathname(String intervalName)
	{
		DSSPathname dssPathname = new DSSPathname() ;
		String sparam  = "CDEC" ; // Default Param	
		// Only a positive sensor number with no sensor name given draws the name from the table.
		// The name is stored back into _sensorName, so later calls reuse it.
		if ( _sensorNumber > 0 )
		{
			if (_sensorName.length() == 0 )
			{
				if (_sensorDefs[_sensorNumber] != null)
				{
					if ( _sensorDefs[_sensorNumber]._addParamName.length() > 0)
					{
						sparam = sparam + " " + _sensorDefs[_sensorNumber]._addParamName;
					}
					_sensorName = _sensorDefs[_sensorNumber]._paramName ;
				}
				else
				{
					sparam = "UNDEF" ;
					dssPathname.setCPart(sparam) ;
				}
			}
		}	

		// Null fields leave their part unset; the D part is not set here.
		if ( _basinName != null)
		{
			dssPathname.setAPart(_basinName) ;
		}
		if ( _stationName != null)
		{			
			dssPathname.setBPart(_stationName) ;
		}
		if ( _sensorName != null)
		{			
			dssPathname.setCPart(_sensorName);
		}
		if ( _versionName != null)
		{			
			dssPathname.setFPart(_versionName) ;
		}
		if ( intervalName != null )
			dssPathname.setEPart(intervalName) ;
		// Caches the full pathname and each of its parts in the instance fields.
		this.pathnameText = dssPathname.toString() ;
		this.basinPart = dssPathname.aPart() ;
		this.stationPart = dssPathname.bPart() ;
		this.sensorPart = dssPathname.cPart() ;
		this.datePart = dssPathname.dPart()  ;
		this.intervalPart = dssPathname.ePart() ;
		this.versionPart = dssPathname.fPart()   ;
		
		return dssPathname.toString();

	}	

	
	//----------------------------------------------------//
	// loadSensorDefinitions()
	//----------------------------------------------------//
	
	static public boolean loadSensorDefinitions()
	{
		boolean status ;
		// Once a load has succeeded, later calls return at once without reading again.
		if ( sensorDefsLoaded)
			return true ;
		// Each slot gets a fresh empty definition before reading, so a retry starts clean and
		// slots missing from the CSV keep number -1.
		for( int i=0; i<_sensorDefs.length; ++i)
			_sensorDefs[i] = new SensorDef() ;

		status = loadSensorDefinitionsFile() ;
		sensorDefsLoaded = status ;
		return status ;
	}
	
	/**
	 * A CSV of the same name in the user home directory takes precedence over the bundled copy.
	 * Either reader goes to parseSensorDefinitions, which closes it.
	 */
	private static boolean loadSensorDefinitionsFile()
	{
		File userHomeDirectory = null ;
		BufferedReader buffer = null ;
		
		String homeDirectory = System.getProperty("user.home") ;
		String cdecSensorFileName = "CDEC_Sensor_definitions.csv" ;
		String filename = homeDirectory + File.separator + cdecSensorFileName ;
		userHomeDirectory = new File ( filename );
		// Look for Sensor definitions in the user home directory (overrides the default .csv file) 
		if ( userHomeDirectory.exists() ) 
		{
			try 
			{
				buffer = new BufferedReader(new FileReader(userHomeDirectory) ) ;
			} 
			catch (FileNotFoundException e1) 
			{
				buffer = null ;					
				System.out.println("readCdecSensorDefinitionFile:FileNotFoundException " + e1) ;
				return false ;
			}
			return parseSensorDefinitions(buffer);
		}
		//---------------------------------------------------//
		// Otherwise open and read the default sensor
		// definitions file which is packaged with this plugin
		//---------------------------------------------------//
		else
		{
			String textFileName = "hec/dssgui/plugins/cdec/" + cdecSensorFileName ;
			// Found through the context class loader, so the path is a resource name from the
			// classpath root.
			InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(textFileName) ;
			
			if ( inputStream == null)
			{
				// A missing bundled file is reported in a message dialog as well as by the false
				// return.
				JOptionPane.showMessageDialog(null, "Failed to find CDEC Sensor Definition File " + cdecSensorFileName ) ;
				return false ;
			}
			else
			{
				buffer = new BufferedReader(new InputStreamReader(inputStream)) ;		
				return parseSensorDefinitions(buffer);
			}			
		}
	}
	
	/**
	 * The first line is a header and is skipped; each later line fills the table slot named by its
	 * first field, and a later line with the same number overwrites an earlier one.
	 */
	private static boolean parseSensorDefinitions(BufferedReader reader)
	{
 		String dssName = "" ;
		try 
		{
			String inputLine = reader.readLine() ; // Read header Line
			int i = 1;
			inputLine = reader.readLine() ; // Read first line
			String[] parmsArray = new String[9] ;
			StringTokenizer token = null ;	 
			while ( inputLine != null)
			{	
				// Resets all nine fields so that a short line leaves its missing columns empty
				// rather than keeping the previous line's values.
				for ( int k=0; k<parmsArray.length; ++k)
					parmsArray[k] = "" ;
				token = new StringTokenizer(inputLine, ",", false);
				int j = 0;
				// StringTokenizer treats adjacent commas as one, so an empty column shifts the
				// later ones left. A tenth field overflows the array and fails the load through
				// the catch below.
				while ( token.hasMoreElements() )
				{	
					parmsArray[j] = token.nextToken().trim() ;
					++j;
				}	 
				// Fewer than four fields aborts the whole load, and rows read before it stay in
				// the table.
				if ( j < 4 )
				{	System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions" ) ;
					System.out.println(" Expected more parameters in line "   ) ;
					System.out.println(" Line:" + inputLine) ;	

					return false ;
				}

				int sensornum = RMAIO.parseInt(parmsArray[0], -1) ;
				// Numbers outside 1 to 149 are reported, and only that line is skipped.
				if ( sensornum < 1 || sensornum >= _sensorDefs.length)
				{	System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions" ) ;
					System.out.println(" Sensor Number out of range " ) ;
					System.out.println(" Sensor Number:" + sensornum) ;						

					inputLine = reader.readLine() ; // Reading next line
					i++ ;	

					continue ;
				}
				SensorDef sensorDef = _sensorDefs[sensornum] ;
				sensorDef._sensorNumber = sensornum ;
				sensorDef._shortCdecName = parmsArray[1] ;
				sensorDef._peCode = parmsArray[2] ;
				sensorDef._cdecName = parmsArray[3] ;
				sensorDef._cdecUnits = parmsArray[4] ;
				sensorDef._dssParamName = parmsArray[5] ;
				sensorDef._dssUnits = parmsArray[6] ;
				// The DSS name and units are used when given; otherwise the CDEC ones are.
				if ( sensorDef._dssParamName.length() > 0 )
					sensorDef._paramName = sensorDef._dssParamName ;
				else 
					sensorDef._paramName = sensorDef._cdecName ;
				if (sensorDef._dssUnits.length() > 0)
					sensorDef._units = sensorDef._dssUnits;
				else
					sensorDef._units = sensorDef._cdecUnits;			
				inputLine = reader.readLine() ; // Read next line
				i++ ;
			}

			// By this point i equals the number of data lines plus one.
			System.out.println("Lines Read from Sensor Definitions File: " + i);
			
			
		}
		catch ( NoSuchElementException e )
		{
			System.out.println("readCdecSensorDefinitionFile: Error parsing Sensor Definitions " + e) ;
			return false ;
		}

		catch(Exception e)
		{	
			System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions " + e ) ;
			return false ;
		}
		finally
		{
			// The reader is closed whether parsing succeeds or fails.
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException e)
				{
					
				}
			}
		}
		return true ;
	}

	
	//--------------------------------------------------------------//
	// setMinutesToShift
	//--------------------------------------------------------------//
	public void setMinutesToShift(int i) {
		// Read by the next storeData call as the shift given to shiftInTime.
		minutesToShift=i;
	}
	//--------------------------------------------------------------//
	// setTimeZoneName
	//--------------------------------------------------------------//
	public void setTimeZoneName(String z) {
		// Read by the next storeData call and stamped on the written container.
		timeZoneName=z;
	}
	
}
