package hec.heclib.util;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.RpnFunction;

/**
 * 
 * This class is used to hold and manage
 *  unit definitions and how to convert
 *  between them.
 *
 */
public class Unit implements Serializable {

	/**
	 * Shared tables filled once at class load: units holds each registered UnitName, conversions
	 * maps a from-key to a table of to-key to ConversionEntry, and aliases maps a name to its
	 * unit.
	 */
	static Vector units = new Vector();
	static Hashtable conversions = new Hashtable();
	static Hashtable aliases = new Hashtable();
	/**
	 *  Load the unit info.
	 */
	static {
		// A failed load is only printed, so the class still initialises with whatever was read;
		// getUnitSystems then returns null when nothing loaded.
		try {
			load();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 *  Used to get a list of all loaded unit systems ex: [SI, English]
	 *
	 * @return   String[] 
	 */

	public static String[] getUnitSystems() {
		if (units.size() < 1)
			return null;
		// Systems are de-duplicated by exact spelling, so "SI" and "si" both appear if both were
		// loaded.
		Hashtable systems = new Hashtable();
		for (int i = 0; i < units.size(); i++) {
			UnitName un = (UnitName) units.elementAt(i);
			systems.put(un.getSystem(), un.getSystem());
		}
		Vector v = new Vector();
		Enumeration e = systems.elements();
		while (e.hasMoreElements()) {
			v.addElement(e.nextElement().toString());
		}
		RMASort.quickSort(v);
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}
	public static Hashtable getUnitsAliasTable()
	{
		return(aliases);
	}
	/**
	 * Used to get a list of all unit types loaded ex: [ft, ac.ft, m3, mm]
	 *
	 * @return  String[]
	 */
	public static String[] getUnitTypes() {
		if (units.size() < 1)
			return null;
		Hashtable systems = new Hashtable();
		for (int i = 0; i < units.size(); i++) {
			UnitName un = (UnitName) units.elementAt(i);
			systems.put(un.getUnit(), un.getUnit());
		}
		Vector v = new Vector();
		Enumeration e = systems.elements();
		while (e.hasMoreElements()) {
			v.addElement(e.nextElement().toString());
		}
		RMASort.quickSort(v);
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	/**
	 * Gets a list of all units for a given system
	 *
	 * @param  system  ex: Unit.getUnitForSystem("English");
	 * @return  String[] ex: [ft, ac.ft, mi2, cfs,...]
	 */
	public static String[] getUnitsForSystem(String system) {
		// Matches the system case-insensitively and returns an empty array, not null, when none
		// match.
		Vector v = new Vector();
		for (int i = 0; i < units.size(); i++) {
			UnitName un = (UnitName) units.elementAt(i);
			if (un.getSystem().equalsIgnoreCase(system))
				v.addElement(un.getUnit());
		}
		RMASort.quickSort(v);
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}



	/**
	 *  Returns a list of all units that a given unit name
	 *  can be converted to.
	 *
	 * @param  system
	 * @param  unit
	 * @return  String[]
	 */
	public static String[] getUnitsToConvertTo(String system, String unit) {
		// Includes the unit itself, since registration adds an identity conversion; entries are
		// "system.unit" strings.
		UnitName un = new UnitName(system, unit);
		UnitName[] unames = getConversionsFrom(un);
		String[] strings = new String[unames.length];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = unames[i].toString();
		}
		RMASort.quickSort(strings);
		return strings;
	}

	/**
	 *  Returns the conversion function which can be used
	 *  to convert a value expressed as "fromUnit" to "toUnit".
	 *
	 *
	 * @param  fromSystem
	 * @param  fromUnit
	 * @param  toSystem
	 * @param  toUnit
	 * @return  RpnFunction
	 */
	public static RpnFunction getConvFunction(
		String fromSystem,
		String fromUnit,
		String toSystem,
		String toUnit) {
		UnitName un1 = new UnitName(fromSystem, fromUnit);
		UnitName un2 = new UnitName(toSystem, toUnit);
		// Only direct entries are looked up and no chain of conversions is tried, so a pair with
		// no direct entry gives null.
		return findConvFunction(un1, un2);
	}


	/**
	 *  Loads all of the unit conversion information into memory.
	 *  Called automatically. (Called from the static initializer block)
	 */
	public static void load() 
	{
		boolean isLoaded = false;
		StringBuffer pathBuffer = new StringBuffer();
		// Sources are tried in order: the file the client app downloads, the config file under
		// system home, then the classpath resource; the first that loads wins.
		if(ClientAppCheck.haveClientApp())
		{
			Identifier id = AppDaddy.getApp().downLoadUnitsFile();
			if(id != null)
			{
				String fileName = id.getPath();
				pathBuffer.append(fileName);
				pathBuffer.append(",\n");

				//if the downloaded file can't be loaded, the local
				//system home and then the jar file are tried
				isLoaded = loadFromFile(fileName);
			}
			else
			{
				pathBuffer.append("NULL Identifier returns from Server for unitConversion.def, ");
			}
		}
		else
		{
			pathBuffer.append("Client App does not exist, will check system home.\n ");
		}
		if(!isLoaded)
		{
			String pathStr = RMAIO.getSystemHomeDirectory();
			if(pathStr != null)
			{
				StringBuffer homePath = new StringBuffer(pathStr);
				// Ensures a separator before the relative config path.
				if(homePath.charAt(homePath.length()-1) != '/')
					homePath.append('/');
				homePath.append("config/db/definitions/unitConversions.def");

				pathBuffer.append(homePath.toString());
				pathBuffer.append(',');
				isLoaded = loadFromFile(homePath.toString());
			}
			else
			{
				pathBuffer.append("CWMS_HOME undefined will look in heclib.jar file.\n");
			}
		}
		if(!isLoaded)
		{
			String unitDefResource = "hec/heclib/util/unitConversions.def";
			pathBuffer.append(unitDefResource);
			isLoaded = loadFromUrl(unitDefResource);
		}
		if(!isLoaded)
		{
			String msg = "Could not load unit definition and conversion file paths. -> "+pathBuffer.toString();
			// sneakyThrow lets this checked exception leave load without a throws clause; the
			// static initializer catches it.
			throw sneakyThrow(new Exception(msg));
		
		}
	}

	/**
	 * 
	 * @param urlPath
	 */
	public static boolean loadFromUrl(String urlPath)
	{
		try
		{
			// Resolved through the system class loader, so the path is relative to the classpath
			// root.
			InputStream stream = ClassLoader.getSystemResourceAsStream(urlPath);
			if(stream == null)
				return(false);
			InputStreamReader streamReader = new InputStreamReader(stream);
			BufferedReader reader = new BufferedReader(streamReader);
			try
			{
				return(loadFromReader(reader));
			}
			finally
			{
				reader.close();
			}
		}
		catch(Exception e)
		{
			System.out.println("Error Loading Units from URL: "+urlPath+"   "+e);
		}
		return(false);
	}

	/**
	 * 
	 * @param fileName
	 */
	public static boolean loadFromFile(String fileName)
	{
		if(fileName != null && !fileName.equals("") )
		{
			try
			{
				System.out.println("Unit.loadFromFile: loading from "+fileName);
				File convFile = new File(fileName);
				if(convFile.canRead())
				{
					FileReader fileReader = new FileReader(convFile);
					BufferedReader reader = new BufferedReader(fileReader);
					try
					{
						return(loadFromReader(reader));
					}
					finally
					{
						reader.close();
					}
				}
			}
			catch(Exception e)
			{
				System.out.println("Error Loading Units from file: "+fileName+"   "+e);
				return(false);
			}
		}
		return(false);
	}

	/**
	 * 
	 * @param reader
	 * @return
	 */
	public static boolean loadFromReader(BufferedReader reader)
	{
		// Line formats: "system;unit[;alias...]" defines a unit, and
		// "system;unit>toSystem;toUnit;factor" defines a conversion whose factor is a number or an
		// RPN expression. A malformed line throws, which abandons the rest and returns false,
		// though entries already added remain.
		try
		{
			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.equals("")) {
					line = reader.readLine();
					continue;
				}
				if (line.indexOf('>') == -1) {
					StringTokenizer st = new StringTokenizer(line, ";", false);
					if (st.countTokens() >= 2) {
						String system = (String) st.nextToken();
						String type = (String) st.nextToken();
						Unit.addUnit(system, type);

						//the unit is also an alias of itself
						aliases.put(type, type);
						// Alias keys are case-sensitive, and a later line reusing an alias
						// overrides the earlier one.
						while (st.hasMoreTokens()) {
							String alias = (String) st.nextToken();
							aliases.put(alias, type);
						}
					}
				} else {
					StringTokenizer st = new StringTokenizer(line, ">", false);
					String token = st.nextToken();
					StringTokenizer st2 = new StringTokenizer(token, ";", false);
					String system = (String) st2.nextToken();
					String type = (String) st2.nextToken();
					st2 = new StringTokenizer(st.nextToken(), ";", false);
					String toSystem = (String) st2.nextToken();
					String toType = (String) st2.nextToken();
					String convBuffer = (String) st2.nextToken();
					double convDouble = RMAIO.parseDouble(convBuffer);
					// NEGATIVE_INFINITY is treated as "not a number", so the token is used as an
					// RPN expression and registered for this direction only.
					if( convDouble != Double.NEGATIVE_INFINITY)
					{
						Unit.addConvFunction(system, type, toSystem, toType,convDouble );
					}
					else
					{
						Unit.addConvFunction(system, type, toSystem, toType,convBuffer );
					}
				}
				line = reader.readLine();
			}
			return(true);
		}
		catch(Exception e)
		{
			System.out.println("Error Loading Units from Reader.  "+e);
		}
		return(false);
	}

	/**
	 *  Adds new unit to the list of available unit types.
	 *
	 * @param  system
	 * @param  unit
	 */
	public static void addUnit(String system, String unit) {
		UnitName un = new UnitName(system, unit);
		Unit.registerUnit(un);
	}

	/**
	 *  Returns true if a unit exists and is accessible.
	 *
	 * @param  system
	 * @param  unit
	 * @return  boolean
	 */
	public static boolean doesUnitExist(String system, String unit) {
		return Unit.containsUnit(new UnitName(system, unit));
	}


	/**
	 *  Adds a new conversion function
	 *
	 * @param  fromSystem
	 * @param  fromType
	 * @param  toSystem
	 * @param  toType
	 * @param  conversionsFunction
	 */
	public static void addConvFunction(String fromSystem, String fromType, String toSystem, String toType, String conversionsFunction) {
		UnitName from = new UnitName(fromSystem, fromType);
		UnitName to = new UnitName(toSystem, toType);
		RpnFunction function = new RpnFunction(conversionsFunction);
		Unit.addConversion(from, to, function);
	}


	/**
	 *  Adds a new conversion function
	 *
	 * @param  fromSystem
	 * @param  fromType
	 * @param  toSystem
	 * @param  toType
	 * @param  conversionFunction
	 */
	public static void addConvFunction(String fromSystem, String fromType, String toSystem, String toType, double conversionFunction) {
		UnitName from = new UnitName(fromSystem, fromType);
		UnitName to = new UnitName(toSystem, toType);
		
		// A factor f becomes "Arg 0|f|*" forward and "Arg 0|1/f|*" back; for example, 0.3048 gives
		// a reverse factor of about 3.2808.
		StringBuffer strbuff = new StringBuffer();
		strbuff.append("Arg 0|");
		strbuff.append(conversionFunction);
		strbuff.append("|*");
		RpnFunction function = new RpnFunction(strbuff.toString());
		Unit.addConversion(from, to, function);

		strbuff.setLength(0);
		strbuff.append("Arg 0|");
		strbuff.append((1.0/conversionFunction));
		strbuff.append("|*");
		function = new RpnFunction(strbuff.toString());
		Unit.addConversion(to, from, function);
	}
	public static void main(String[] args) {

		UnitName from = new UnitName("SI", "m");
		UnitName to = new UnitName("English", "ft");
		long start = new Date().getTime();
		RpnFunction function = Unit.findConvFunction(to, from);
		long middle = new Date().getTime();
		System.out.println((middle - start) + "  " + function);
		start = new Date().getTime();
		function = Unit.findConvFunction(to, from);
		middle = new Date().getTime();
		System.out.println((middle - start) + "  " + function);
	}

	/**
	 *  Returns a list of all unit that a gven time can be converted to.
	 *
	 * @param  from
	 * @return  UnitName[]
	 */
	private static UnitName[] getConversionsFrom(UnitName from) {
		// Each entry's getFrom() returns its target unit, so this lists the units reachable from
		// 'from'.
		Hashtable functions = (Hashtable) Unit.conversions.get(from.getKey());
		if (functions == null) {
			return new UnitName[0];
		}
		Enumeration e = functions.elements();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			ConversionEntry entry = (ConversionEntry) e.nextElement();
			v.addElement(entry.getFrom());
		}
		UnitName[] names = new UnitName[v.size()];
		v.copyInto(names);
		return names;
	}

	/**
	 * Returns a conversion function for a given from and to unit
	 *
	 * @param  from
	 * @param  to
	 * @return  RpnFunction
	 */

	private static RpnFunction findConvFunction(UnitName from, UnitName to) {
		RpnFunction function = null;
		Hashtable hashtable = (Hashtable) Unit.conversions.get(from.getKey());
		if (hashtable == null) {
			return function;
		}
		ConversionEntry entry = (ConversionEntry) hashtable.get(to.getKey());
		if (entry != null) {
			function = entry.getFunction();
		}
		return function;
	}

	/**
	 *  Adds a unit
	 *
	 * @param  un
	 */
	private static void registerUnit(UnitName un) {
		// indexOf uses the case-insensitive UnitName.equals, so "SI;M" after "SI;m" is not added
		// twice.
		if (Unit.units.indexOf(un) == -1) {
			Unit.units.addElement(un);

			StringBuffer strbuff = new StringBuffer();
			strbuff.append("Arg 0|");
			strbuff.append(1.0);
			strbuff.append("|*");
			RpnFunction function = new RpnFunction(strbuff.toString());
			// Identity conversion, so a registered unit always converts to itself.
			Unit.addConversion(un, un, function);
		}
	}

	/**
	 * Used to check to see it a unit is loaded
	 *
	 * @param  un
	 * @return  boolean
	 */
	private static boolean containsUnit(UnitName un) {
		if (Unit.units.indexOf(un) == -1)
			return false;
		return true;
	}

	/**
	 *  Used to add a converion from some ubit to another.
	 *  If either unit doesn't exisit already they will be registered.
	 *
	 * @param  un1
	 * @param  un2
	 * @param  function
	 */
	private static void addConversion(UnitName un1, UnitName un2, RpnFunction function) {
		// Lets a conversion line introduce units that were not declared on a line of their own.
		if (!Unit.containsUnit(un1)) {
			Unit.registerUnit(un1);
		}
		if (!Unit.containsUnit(un2)) {
			Unit.registerUnit(un2);
		}
		Unit.putConversion(un1, un2, function);
	}

	/**
	 *  Adds a convesion.  Both units must exist.
	 *
	 * @param  from
	 * @param  to
	 * @param  function
	 */

	private static void putConversion(UnitName from, UnitName to, RpnFunction function) {
		Hashtable fromTable = (Hashtable) Unit.conversions.get(from.getKey());
		if (fromTable == null) {
			fromTable = new Hashtable();
			Unit.conversions.put(from.getKey(), fromTable);
		}
		ConversionEntry fromNode = new ConversionEntry(from, to, function);
		// A later conversion for the same pair replaces the earlier one.
		fromTable.put(to.getKey(), fromNode);
	}

	/**
	 *  Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The return type lets callers write "throw sneakyThrow(...)" so the compiler sees the
		// branch end.
		throw (T) thrown;
	}
}
