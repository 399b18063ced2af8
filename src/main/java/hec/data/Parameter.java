package hec.data;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A model class representing a parameter.  A parameter may represent a
 * time-series data variable such as Flow or Stage, or it may represent another
 * variable such as Depth, Elevation, Area, etc.  A parameter has a base and an
 * optional sub-part.  The sub-part is delimited from the base parameter by
 * subFieldDelimiter.  A parameter carries the SI units of its base parameter;
 * English units may be requested when needed.
 *
 */
public class Parameter extends AbstractDataSet implements Serializable
{

    /**
     *  Base parameter <code>%</code> (percent)
     */
    public static final int PARAMID_PERCENT = makeParameterId(0, 65535);

    /**
     *  Base parameter <code>Area</code> 
     */
    public static final int PARAMID_AREA = makeParameterId(1, 65535);

    /**
     *  Base parameter <code>Conc</code> 
     */
    public static final int PARAMID_CONC = makeParameterId(3, 65535);

    /**
     *  Base parameter <code>Count</code> 
     */
    public static final int PARAMID_COUNT = makeParameterId(5, 65535);

    /**
     *  Base parameter <code>Currency</code> 
     */
    public static final int PARAMID_CURENCY = makeParameterId(6, 65535);

    /**
     *  Base parameter <code>Depth</code> 
     */
    public static final int PARAMID_DEPTH = makeParameterId(7, 65535);

    /**
     *  Base parameter <code>Elev</code> 
     */
    public static final int PARAMID_ELEV = makeParameterId(9, 65535);

    /**
     *  Base parameter <code>Evap</code> 
     */
    public static final int PARAMID_EVAP = makeParameterId(11, 65535);

    /**
     *  Base parameter <code>EvapRate</code> 
     */
    public static final int PARAMID_EVAPRATE = makeParameterId(12, 65535);

    /**
     *  Base parameter <code>Flow</code> 
     */
    public static final int PARAMID_FLOW = makeParameterId(13, 65535);

    /**
     *  Base parameter <code>Length</code> 
     */
    public static final int PARAMID_LENGTH = makeParameterId(15, 65535);

    /**
     *  Base parameter <code>PercRate</code> 
     */
    public static final int PARAMID_PERCRATE = makeParameterId(17, 65535);

    /**
     *  Base parameter <code>Perc</code> 
     */
    public static final int PARAMID_PERC = makeParameterId(45, 65535);

    /**
     *  Base parameter <code>Precip</code> 
     */
    public static final int PARAMID_PRECIP = makeParameterId(20, 65535);

    /**
     *  Base parameter <code>Stage</code> 
     */
    public static final int PARAMID_STAGE = makeParameterId(24, 65535);

    /**
     *  Base parameter <code>Stor</code> 
     */
    public static final int PARAMID_STOR = makeParameterId(25, 65535);

    /**
     *  Base parameter <code>Temp</code> 
     */
    public static final int PARAMID_TEMP = makeParameterId(26, 65535);

    /**
     *  Base parameter <code>Width</code> 
     */
    public static final int PARAMID_WIDTH = makeParameterId(31, 65535);

    /**
     *  Base parameter <code>InitDef</code> 
     */
    public static final int PARAMID_LOSSDEFICIT = makeParameterId(33, 65535);

    /**
     *  Base parameter <code>LossRate</code> 
     */
    public static final int PARAMID_LOSSRATE = makeParameterId(32, 65535);

    /**
     *  Sub-part <code>Basin</code> of base parameter <code>Area</code> 
     */
    public static final int PARAMID_AREABASIN = makeParameterId(
            Parameter.PARAMID_AREA, 0);

    /**
     *  Sub-part <code>Impacted</code> of base parameter <code>Area</code> 
     */
    public static final int PARAMID_AREAIMPACTED = makeParameterId(
            Parameter.PARAMID_AREA, 1);

    /**
     *  Sub-part <code>Reservoir</code> of base parameter <code>Area</code> 
     */
    public static final int PARAMID_AREARESERVOIR = makeParameterId(
            Parameter.PARAMID_AREA, 2);

    /**
     *  Sub-part <code>Surface</code> of base parameter <code>Area</code> 
     */
    public static final int PARAMID_AREASURFACE = makeParameterId(
            Parameter.PARAMID_AREA, 3);

    /**
     * Base parameter <code>Power</code>
     */
    public static final int PARAMID_POWER = makeParameterId(19, 65535);

    /**
     * Base parameter <code>Energy</code>
     */
    public static final int PARAMID_ENERGY = makeParameterId(10, 65535);
    
    /**
     * Base parameter <code>Travel</code>
     */
    public static final int PARAMID_TRAVEL = makeParameterId(34, 65535);

    /**
     * Base parameter <code>SpinRate</code>
     */
    public static final int PARAMID_SPINRATE = makeParameterId(35, 65535);

    /**
     * Sub-part <code>Salinity</code> of base parameter <code>Conc</code> 
     */
    public static final int PARAMID_SALINITY = makeParameterId(
            Parameter.PARAMID_CONC, 0);

    /**
     * Base parameter <code>FlowPerArea</code> 
     */
    public static final int PARAMID_FLOWPERAREA = makeParameterId(36, 65535);

    /**
     * Sub-part <code>PRM</code> of base parameter <code>Stor</code> 
     */
    public static final int PARAMID_STORKAF = makeParameterId(Parameter.PARAMID_STOR, 0);

    /**
     * Sub-part <code>PRM</code> of base parameter <code>Flow</code> 
     */
    public static final int PARAMID_FLOWKAF = makeParameterId(Parameter.PARAMID_FLOW, 0);

    /**
     * Sub-part <code>PRM</code> of base parameter <code>Currency</code> 
     */
    public static final int PARAMID_COSTKAF = makeParameterId(Parameter.PARAMID_CURENCY, 0);

    /**
     * Base parameter <code>Melt</code> 
     */
    public static final int PARAMID_MELTRATE = makeParameterId(38, 65535); 

    /**
     * Parameter for <code>Penalty</code>
     */
    public static final int PARAMID_PENALTY = makeParameterId(39, 65535); 

    /**
     * Parameter for <code>Thick</code>
     */
    public static final int PARAMID_THICKNESS = makeParameterId(27, 65535);

    /**
     * Parameter for <code>MassRate</code>
     */
    public static final int PARAMID_SEDIMENT_DISCHARGE = makeParameterId(46, 65535);

    /**
     * Parameter for <code>Sed-Size</code>
     */
    public static final int PARAMID_SED_SIZE = makeParameterId(47, 65535);

    /**
     * Parameter for <code>Bottom</code>
     */
    public static final int PARAMID_BOTTOM_LENGTH = makeParameterId(48, 65535);

    /**
     * Parameter for <code>Deposition</code>
     */
    public static final int PARAMID_DEPOSITION = makeParameterId(49, 65535);

    /**
     * Parameter for <code>Volume</code>
     */
    public static final int PARAMID_VOLUME = makeParameterId(50, 65535);

    /**
     * Parameter for <code>SedLoad</code>
     */
    public static final int PARAMID_SED_LOAD = makeParameterId(51, 65535);

    /**
     * Parameter for <code>Dist</code>
     */
    public static final int PARAMID_DISTANCE = makeParameterId(43, 65535);

    /**
     * Base parameter RateOfRise.
     */
    public static final int PARAMID_RATE_OF_RISE = makeParameterId(52, 65535);

    /**
     * Packs the base index into the low 16 bits and the sub index into the
     * high 16 bits; a sub index of 65535 means no sub-parameter.
     */
    static private int makeParameterId(int baseIndex, int subIndex){
        // The masks keep each half to 16 bits. Passing a full id as baseIndex keeps only its low
        // half, so makeParameterId(PARAMID_AREA, 0) yields base 1 with sub 0. For example,
        // makeParameterId(13, 65535) is 0xFFFF000D, which is -65523 as an int. An id with no
        // sub-part is therefore always negative, and only -1 marks an unknown parameter.
        return ((baseIndex & 0x0000FFFF) | ((subIndex << 16) & 0xFFFF0000));
    }

    /**
     * base parameter index in paramNames
     */
    static private int getIdBaseIndex(int paramId){
        return (paramId & 0x0000FFFF);
    }

    /**
     * sub parameter index in subParameterUnits
     */
    static private int getIdSubIndex(int paramId){
        // The shift is arithmetic and copies the sign bit, so the mask is needed. For example,
        // 0xFFFF000D >> 16 is 0xFFFFFFFF, and masking gives 65535, which means no sub-part.
        return ((paramId  >> 16) & 0x0000FFFF);
    }




    /**
     * delimits the sub-part from the base parameter, as in Flow-Res
     */
    public static final String subFieldDelimiter = "-";
    /**
     * base parameter string without any sub-part
     */
    String baseParameter = new String();
    /**
     * SI units of the base parameter, such as mm/hr or cms
     */
    String units = new String("undef");
    /**
     * sub-part of this parameter, if any
     */
    String subParameter = new String();
    /**
     * base parameter and sub-part joined by subFieldDelimiter
     */
    String fullName = new String();
    /**
     * If the system property "parameter.debug" is true, the parameters
     * are dumped to the console when they are loaded
     */
    private final static boolean debug = Boolean.getBoolean("parameter.debug");
    /**
     * parameter names array
     * parallel with all the arrays below
     */
    static String paramNames[] = null;
    /**
     * units associated with the paramNames as SI units
     * parallel with paramNames array
     */
    static String siUnits[] = null;
    /**
     * units associated with the paramNames as English units
     * parallel with paramNames array
     */
    static String englishUnits[] = null;
    /**
     *
     * The list of units for sub-parameters
     * parallel to paramNames but as a vector of SubParameterUnits.  these
     * values will override base parameter units for sub-parameters
     */
    static Vector subParameterUnits[] = null;

    /**
     * Static one-time instantiation of the class.  We read in all the available
     * base parameter names, their units, and any sub-part units.
     */
    static
    {
        // This runs when the class is first loaded, so the tables exist before any constant or
        // static method is used.
        loadParameters();
    }

    /**
     * Dummy ctor for when the user wants to parse a string into a
     * Parameter object.
     */
    public Parameter()
    {
        if(paramNames == null)
        {
            loadParameters();
        }
    }

    /**
     * Construct the parameter from a complex string.
     * This will try to break the parameter string apart at the first
     * subFieldDelimiter and pick the first part as the base parameter and
     * everything after it as the sub parameter.
     * @param fullParameter
     * @throws DataSetIllegalArgumentException if the fullParameter string
     *		is not a valid parameter
     */
    public Parameter(String fullParameter) 
        throws DataSetIllegalArgumentException
    {
	// Both parse helpers call indexOf on the argument, so a null string throws
	// NullPointerException rather than DataSetIllegalArgumentException.
	this(parseBaseParameter(fullParameter), parseSubParameter(fullParameter));
    }

    /**
     * Construct the parameter from two strings, the base parameter and additional
     * sub part.
     * @param baseParameter the base parameter
     * @param subParameter the sub part, may be null or empty
     * @see #setParameter(String, String)
     * @throws DataSetIllegalArgumentException if the base parameter is not valid
     */
    public Parameter(String baseParameter, String subParameter) 
        throws DataSetIllegalArgumentException
    {
        if(paramNames == null){
            loadParameters();
        }
        setParameter(baseParameter, subParameter);
    }

    /**
     * Take the parameters and try to match them to a parameter
     * @param baseParameter the base parameter
     * @param subParameter the sub part, may be null or empty
     */
    public void setParameter(String baseParameter, String subParameter) 
        throws DataSetIllegalArgumentException
    {
        //Let's set to valid parameters only
        if (isNotValid(baseParameter))
        {
            throw new DataSetIllegalArgumentException(
		"Base parameter name: \"" + baseParameter + "\" is not valid.");
        }
        int baseParamIndex = getBaseParameterIndex(baseParameter.trim());
        // The stored base takes the table's spelling rather than the caller's case, so "flow" is
        // stored as "Flow".
        this.baseParameter = parseBaseParameter(paramNames[baseParamIndex]);
        // The units are always the SI units of the base, even when the sub-part has units of its
        // own.
        this.units = siUnits[baseParamIndex];
        // A null sub-part is stored as an empty string, and fullName is then just the base.
        this.subParameter = (subParameter == null) ? "" : subParameter.trim();
	if( subParameter == null 
		|| this.subParameter.equals("") )
	{
            this.fullName=this.baseParameter;
	}
	else
	{
            this.fullName = this.baseParameter+Parameter.subFieldDelimiter+
                this.subParameter;
	}
    }

    /**
     * Take the parameter string to try to match a parameter of the class
     * @param fullParameter base parameter without sub-part or full parameter
     * with the base and sub split by subFieldDelimiter
     * @see #setParameter(String, String)
     */
    public void setParameter(String fullParameter) 
        throws DataSetIllegalArgumentException
    {
	setParameter(parseBaseParameter(fullParameter), 
		parseSubParameter(fullParameter));
    }

    /**
     * Copy a Parameter
     * @param parameter the Parameter to copy
     */
    public Parameter(Parameter parameter)
    {
        // The copy does not consult the tables and takes the units as they are, even if the table
        // has since changed.
        baseParameter = new String(parameter.baseParameter);
        units = new String(parameter.units);
        subParameter = new String(parameter.subParameter);
        fullName = new String(parameter.fullName);
    }

    /**
     * Determines if a Parameter has the same base parameter as this one,
     * ignoring case.
     * @param parameter the Parameter to check for equality
     * @return true if equal, false if not
     */
    public boolean equals(Parameter parameter)
    {
        // Only the base parameters are compared, so Flow with sub-part PRM equals plain Flow. This
        // overloads rather than overrides Object.equals, so code that calls equals(Object)
        // compares identity.
        if(baseParameter.equalsIgnoreCase(parameter.baseParameter))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Return the string representing this object.
     *
     * @return The parameter string.
     */
    public String toString()
    {
        return fullName;
    }

    /**
     * An array of the base parameters available.
     * 
     * @return The base parameters available.
     */
    public static String[] getAvailableParameters()
    {
        if(paramNames == null)
        {
            loadParameters();
        }
        // This returns the shared array itself. Writing into it changes the table for every
        // Parameter.
        return paramNames; 
    }

    /**
     * Gets a parameter for the unit's text name.
     *
     * @param units the units text name
     * @return the parameter for the given units, or null if the units are
     *      not recognized.
     */
    public static Parameter getParameterForUnitsString(String units)
    {
        Parameter param = null;
        int index = -1;
        // first, translate alias into names
        String actualUnits = Units.getUnitsForAlias(units);
        if(actualUnits!=null)
        {
            units = actualUnits;
        }
        // then, search sub parameters
        for(int i=0; i<subParameterUnits.length; i++)
        {
            for(int j=0; subParameterUnits[i]!=null && j<subParameterUnits[i].size(); j++)
            {
                SubParameterUnits sub = (SubParameterUnits)subParameterUnits[i].elementAt(j);
                // The break ends only the scan of one base's sub-parts. A later base whose
                // sub-part units also match overwrites index, so the last such base wins.
                if(sub.englishUnits.equals(units) || sub.siUnits.equals(units))
                {
                    index = i;
                    break;
                }
            }
        }
        // last, if a match wasn't found, search base parameters
        if(index < 0)
        {
            // Base units are checked in table order and the first match wins. For example, "m"
            // gives Elev (index 9) rather than Length or Stage, and "mm" gives Depth.
            for(int i=0; i<siUnits.length; i++)
            {
                if(siUnits[i].equals(units) || englishUnits[i].equals(units))
                {
                    index = i;
                    break;
                }
            }
        }
        if(index >= 0 && index < paramNames.length)
        {
            try
            {
                // The result carries only the base parameter. A unit matched through a sub-part,
                // such as "KAF", yields plain Stor without PRM.
                param = new Parameter(paramNames[index]);
            }
            catch(DataSetIllegalArgumentException dsiae)
            {
                param = null;
            }
        }
        return param;
    }


    /**
     * Get the default unit string for the given parameter and unit system.
     *
     * The full parameter string is parsed for a base parameter and sub 
     * parameter. The unit string returned will be the default SI or English
     * unit. The sub parameter is used to determine if there is a specific
     * unit string for that sub parameter.
     *
     * @param param the parameter
     * @param unitsSystemId The unit system. See {@link Units#isValidUnitsSystem(int) }.
     * @return The unit string for the parameter. If a match is not found, 
     * "undef" is returned.
     */
    public static String getUnitsStringForSystem(String param,
                                                 int unitsSystemId)
    {
        if(!Units.isValidUnitsSystem(unitsSystemId))
        {
            throw new java.lang.IllegalArgumentException(
		"ERROR <Parameter.getUnitsStringForSystem(String,int)> : "
		+"Invalid Unit System ID "+unitsSystemId);
        }
        // The units system is checked before parsing, and an unknown base gives "undef" rather
        // than an exception.
        String baseParam = Parameter.parseBaseParameter(param);
        String subParam = Parameter.parseSubParameter(param);
        int index = getBaseParameterIndex(baseParam);
        if( index == -1)
        {
            return "undef";
        }
        // parseSubParameter returns an empty string rather than null when there is no sub-part.
        return getUnitsForSubParameter(index, subParam, unitsSystemId);
    }

    /**
     * Gets the units for a sub parameter. If a matching sub-parameter is not
     * found, the default unit string will be returned.
     *
     * @param index the index into the units arrays
     * @param subParam the sub parameter
     * @param unitsSystemId The unit system; 2 selects SI units, anything
     * else English units.
     * @return The unit string for the parameter. If a match is not found, 
     * "undef" is returned.
     */
    private static String getUnitsForSubParameter(
            int index, String subParam, int unitsSystemId)
    {
        if( index > paramNames.length || index < 0 )
        {
            return "undef";
        }
        String paramUnits = "undef";
        // check for sub parameters
        // make sure this parameter has sub parameter units
        boolean foundMatch = false;
        if(subParameterUnits[index] != null && subParam != null)
        {
            for(int i = 0; i < subParameterUnits[index].size(); i++)
            {
                SubParameterUnits subUnits =
                        (SubParameterUnits)subParameterUnits[index].elementAt(i);
                // The match is case-sensitive substring containment, and the first entry in vector
                // order wins. A sub-part of "PRM-Daily" matches "PRM", while an empty sub-part
                // never matches and falls back to the base units.
                if(subParam.indexOf(subUnits.subParameter) > -1)
                {
                    // Here 2 selects SI units and any other valid system selects English units.
                    // The int overload below returns English units only for 1.
                    paramUnits = (unitsSystemId == 2) ?
                        subUnits.siUnits : subUnits.englishUnits;
                    foundMatch = true;
                    break;
                }
            }
        }
        if(!foundMatch)
        {
            paramUnits = (unitsSystemId == 2) ?
                siUnits[index] : englishUnits[index];
        }
        return paramUnits;
    }


    /**
     * Finds the index of a base parameter, ignoring case.
     * @param baseParameter base parameter to find
     * @return index of parameter in list of parameters, or -1 if not found
     */
    protected static int getBaseParameterIndex(String baseParameter)
    {
        int index = -1;
        SubParameterUnits subParameterUnits = null;
        for(int i = 0; i < paramNames.length; i++)
        {
            // The stored names are parsed so that only the base part is compared.
            String parameter = parseBaseParameter(paramNames[i]);
            // Names are compared ignoring case and the first match wins. A null argument throws
            // NullPointerException.
            if(baseParameter.length() == parameter.length() 
		&& baseParameter.equalsIgnoreCase(parameter))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the base parameter.
     * @return the base parameter
     */
    public String getBaseParameter()
    {
        return baseParameter;
    }

    /**
     * Determines if a parameter is valid.
     * @param param the parameter to check
     * @return true if valid
     */
    public static boolean isValid(String param)
    {
        if(paramNames == null)
        {
            loadParameters();
        }
        // Only the base part decides validity, so any sub-part is accepted.
        int index = getBaseParameterIndex(parseBaseParameter(param));
        return (index >= 0);
    }

    /**
     * Determines if a parameter is not valid.
     * @param param the parameter to check
     * @return true if not valid
     */
    public static boolean isNotValid(String param)
    {
        return !isValid(param);
    }

    /**
     * Parses a parameter string and returns the base parameter.
     * @param param the parameter string 
     * @return the base parameter string
     */
    protected static String parseBaseParameter(String param)
    {
        String baseParameter = null;
        SubParameterUnits subParameterUnits = null;
	int firstIndex = param.indexOf(subFieldDelimiter);
	if(firstIndex != -1)
	{
	    baseParameter = param.substring(0,firstIndex).trim();
	}
	else
	{
	    baseParameter = param.trim();
	}
        return baseParameter;
    }

    /**
     * Parses a parameter string and returns the sub parameter.
     * @param param the parameter string 
     * @return the sub parameter string
     */
    protected static String parseSubParameter(String param)
    {
	String subParameter = null;
        SubParameterUnits subParameterUnits = null;
	int firstIndex = param.indexOf(subFieldDelimiter);
	if(firstIndex != -1)
	{
	    subParameter = param.substring(firstIndex+1).trim();
	}
	else
	{
	    subParameter = new String();
	}
        return subParameter;
    }

    /**
     * Gets the parameter id of this parameter.
     * @return the parameter id
     */
    public int getParameterId()
    {
        int id = -1;
        int baseId;
        int subId;
        // The base is looked up by name on every call, so the id reflects the table as currently
        // loaded.
        baseId = getBaseParameterIndex(baseParameter);

        if(baseId == -1)
        {
            // unknown base parameter
            return -1;
        }
        // otherwise, we have a base param
        if(subParameterUnits[baseId] == null)
        {
            // no sub params, we're done
            id = makeParameterId(baseId, 65535);
            return id;
        }
        // otherwise, search sub parameter list
        int count = subParameterUnits[baseId].size();
        for(int i = 0; i < count; ++i)
        {
            SubParameterUnits sub = (SubParameterUnits)subParameterUnits[baseId].elementAt(i);
            // Unlike the units lookup, the sub-part must equal the entry name, ignoring case. For
            // example, Area with "surface" gives makeParameterId(1, 3), which is
            // PARAMID_AREASURFACE.
            if(subParameter.equalsIgnoreCase(sub.subParameter))
            {
                // found it!
                subId = i;
                id = makeParameterId(baseId, subId);
                return id;
            }
        }
        // if we get here, sub param was not found in sub param list
        // assume the base param
        id = makeParameterId(baseId, 65535);
        return id;
    }

    public static String getParamString(int id)
    {
        // Only the low 16 bits are used, so the sub-part is ignored. For example,
        // PARAMID_AREABASIN gives "Area".
        int baseId = getIdBaseIndex(id);
        if(baseId < 0 || baseId >= paramNames.length)
        {
            return "undef";
        }
        else
        {
            return paramNames[baseId];
        }
    }

    /** Gets the units for a given parameter ID and unit system.
     *
     * @param param The parameter to get the units string for.
     * @param system The unit system; 2 is SI and 1 is English.
     * @return The unit string for the given parameter ID, or "undef" if the
     * parameter ID is invalid.
     */
    public static String getUnitsStringForSystem(int param, int system)
    {
        int baseId = getIdBaseIndex(param);
        // The range check comes before the units-system check, so an out-of-range id returns
        // "undef" even when the system is invalid.
        if(baseId < 0 || baseId >= paramNames.length)
        {
            return "undef";
        }
        if(!Units.isValidUnitsSystem(system))
        {
            throw new IllegalArgumentException("ERROR: <getUnitsStringForSystem()> invalid unit system");
        }
        int subId = getIdSubIndex(param);
        // With no sub-parts for the base, or sub index 65535, the base units are returned.
        if(subParameterUnits[baseId] == null || subId == 65535)
        {
            // no sub-parameter units for this "type"
            if(system == 2)
            {
                return siUnits[baseId];
            }
            else if(system == 1)
            {
                return englishUnits[baseId];
            }
            else
            {
                // A valid system other than 1 or 2 gets "undef".
                return "undef";
            }
        }
        // if we get here, we have sub param units
        SubParameterUnits sub = (SubParameterUnits)subParameterUnits[baseId].elementAt(subId);
        if(system == 2)
        {
            return sub.siUnits;
        }
        else if(system == 1)
        {
            return sub.englishUnits;
        }
        else
        {
            return "undef";
        }
    }

    /**
     * Loads in all the known parameters and their units.  These values can be
     * augmented from a parameter and units definition file.
     * The client application, if there is one, may provide that file.
     * <p>
     * <p>
     * If it doesn't, then the DataSetValidParameterListFile or CWMS_HOME
     * system property is used to locate the file.  The first line of the
     * file is skipped, the second line must read "=PARAMETER/UNIT" and the
     * third line is skipped.  Every following line looks like this:
     * <p>
     * <p>
     * base[sub] : si units [: English units]
     * <p>
     * <p>
     * where the sub-part, if present, follows the base parameter after
     * subFieldDelimiter.  The order does not need to match the order of the
     * base parameters.  If the English units are missing or "undef", the
     * English units of an existing base parameter are kept.
     */
    public static void loadParameters()
    {
        //Each entry: base parameter name, SI units, English units

        String baseParam_Percent    = "%           %           %";
        String baseParam_Area       = "Area        m2          ft2";
        String baseParam_Code       = "Code        n/a         n/a";
        String baseParam_Conc       = "Conc        mg/l        ppm";
        String baseParam_Cond       = "Cond        umho/cm     umho/cm";
        String baseParam_Count      = "Count       unit        unit";
        String baseParam_Currency   = "Currency    $           $";
        String baseParam_Depth      = "Depth       mm          in";
        String baseParam_Dir        = "Dir         deg         deg";
        String baseParam_Elev       = "Elev        m           ft";
        String baseParam_Energy     = "Energy      MWh         MWh";
        String baseParam_Evap       = "Evap        mm          in";
        String baseParam_EvapRate   = "EvapRate    mm/day      in/day";
        String baseParam_Flow       = "Flow        cms         cfs";
        String baseParam_Frost      = "Frost       cm          in";
        String baseParam_Length     = "Length      m           ft";
        String baseParam_Opening    = "Opening     m           ft";
        String baseParam_PercRate   = "PercRate    m/s         ft/s";
        String baseParam_pH         = "pH          su          su";
        String baseParam_Power      = "Power       MW          MW";
        String baseParam_Precip     = "Precip      mm          in";
        String baseParam_Press      = "Pres        kPa         in-hg";
        String baseParam_Rad        = "Rad         J/m2        langley";
        String baseParam_Speed      = "Speed       kph         mph";
        String baseParam_Stage      = "Stage       m           ft";
        String baseParam_Stor       = "Stor        m3          ac-ft";
        String baseParam_Temp       = "Temp        C           F";
        String baseParam_Thickness  = "Thick       cm          in";
        String baseParam_Time       = "Timing      sec         sec";
        String baseParam_Turb       = "Turb        jtu         jtu";
        String baseParam_Volt       = "Volt        volt        volt";
        String baseParam_Width      = "Width       m           ft";
        String baseParam_LossRate   = "LossRate    mm/hr       in/hr";
        String baseParam_LossDef    = "InitDef     mm          in";
        String baseParam_travel    = "Travel      km          mi";
        String baseParam_SpinRate   = "SpinRate    rpm         rpm";
        String baseParam_FlowPerArea= "FlowPerArea cms/km2     cfs/mi2";
        String baseParam_Irrad      = "Irrad       W/m2        langley/min";
        String baseParam_MeltRate   = "Melt        mm/deg-day  in/deg-day";
        String baseParam_Penalty    = "Penalty     K$          K$";
        String baseParam_Fish       = "Fish        unit        unit";
        String baseParam_TurbJ      = "TurbJ       jtu         jtu";
        String baseParam_TurbN      = "TurbN       ntu         ntu";
        String baseParam_Distance   = "Dist        km          mi";
        String baseParam_Ratio      = "Ratio       n/a         n/a";
        String baseParam_Perc       = "Perc        mm          in";
        String baseParam_SediDis    = "MassRate    tonne/day   ton/day";
        String baseParam_SediSize   = "Sed-Size    mm          in";
        String baseParam_Bottom     = "Bottom      m           ft";
        String baseParam_Deposition = "Deposition  m3          ft3";
        String baseParam_Volume     = "Volume      m3          ft3";
        String baseParam_SedLoad    = "SedLoad    tonne/day   ton/day";
        String baseParam_RateOfRise = "RateOfRise  m/hr        ft/hr";
        
        // The position of each entry in this array is its base index, and the PARAMID constants
        // hard-code those positions (Flow is 13, Stor is 25, RateOfRise is 52). Inserting or
        // removing an entry shifts every later index, so new base parameters belong at the end.
        String params[] =
        {
            baseParam_Percent,
            baseParam_Area,
            baseParam_Code,
            baseParam_Conc,
            baseParam_Cond,
            baseParam_Count,
            baseParam_Currency,
            baseParam_Depth,
            baseParam_Dir,
            baseParam_Elev,
            baseParam_Energy,
            baseParam_Evap,
            baseParam_EvapRate,
            baseParam_Flow,
            baseParam_Frost,
            baseParam_Length,
            baseParam_Opening,
            baseParam_PercRate,
            baseParam_pH,
            baseParam_Power,
            baseParam_Precip,
            baseParam_Press,
            baseParam_Rad,
            baseParam_Speed,
            baseParam_Stage,
            baseParam_Stor,
            baseParam_Temp,
            baseParam_Thickness,
            baseParam_Time,
            baseParam_Turb,
            baseParam_Volt,
            baseParam_Width,
            baseParam_LossRate,
            baseParam_LossDef,
            baseParam_travel,
            baseParam_SpinRate,
            baseParam_FlowPerArea,
            baseParam_Irrad,
            baseParam_MeltRate,
            baseParam_Penalty,
            baseParam_Fish,
            baseParam_TurbJ,
            baseParam_TurbN,
            baseParam_Distance,
            baseParam_Ratio,
            baseParam_Perc,
            baseParam_SediDis,
            baseParam_SediSize,
            baseParam_Bottom,
            baseParam_Deposition,
            baseParam_Volume,
            baseParam_SedLoad,
            baseParam_RateOfRise
        };

        //Each entry: base parameter : sub-part : SI units : English units

        String subParam_PercentAge     = "Area    :   Basin       :   km2     :   mi2";
        String subParam_PercentImpact  = "Area    :   Impacted    :   ha      :   acre";
        String subParam_PercentRes     = "Area    :   Reservoir   :   ha      :   acre";
        String subParam_AreaSurface    = "Area    :   Surface     :   1000 m2 :   acre";
        String subParam_Salinity       = "Conc    :   Salinity    :   g/l     :   g/l";
        String subParam_PRM_Stor	   = "Stor    :   PRM         :   mcm     :   KAF";
        String subParam_PRM_Flow	   = "Flow    :   PRM         :   mcm/mon :   KAF/mon";
        String subParam_PRM_Currency   = "Currency:   PRM         :   $/mcm   :   $/KAF";
        String subParams[] =
        {
            subParam_PercentAge,
            subParam_PercentImpact,
            subParam_PercentRes,
            subParam_AreaSurface,
            subParam_Salinity,
            subParam_PRM_Stor,
            subParam_PRM_Flow,
            subParam_PRM_Currency
        };
        // The four arrays are replaced rather than updated, so calling this again discards earlier
        // file additions and rebuilds from the built-in table plus the file.
        paramNames = new String[params.length];
        siUnits = new String[params.length];
        englishUnits = new String[params.length];
        subParameterUnits = new Vector[params.length];
        //Read in the units space delimited. The first will be the base
        //  parameter name and the others will be the si and english units
        //If there is no english unit, use "undef"
        for(int i = 0; i < params.length; ++i)
        {
            // Fields are split on whitespace, so column alignment does not matter, but a unit here
            // cannot contain a space.
            StringTokenizer t = new StringTokenizer(params[i]);
            paramNames[i] = t.nextToken();
            siUnits[i] = t.nextToken();

            // A missing English unit becomes "undef".
            englishUnits[i] = ( t.hasMoreTokens() ?
                t.nextToken() : "undef" );
        }
        // now deal with sub-parameter list
        // initialized elements in subParameterUnits array
        // are vectors
        for(int i = 0; i < subParams.length; ++i)
        {
            // The order of subParams sets each sub-part's position in its base's vector, and the
            // PARAMID sub indices depend on it: Basin 0, Impacted 1, Reservoir 2 and Surface 3
            // under Area. Colons delimit the fields, so units with spaces such as "1000 m2" stay
            // whole after trim.
            StringTokenizer t = new StringTokenizer(subParams[i], ":", false);
            String baseParam = t.nextToken().trim();
            String subParam = t.nextToken().trim();
            String si = ( t.hasMoreTokens() ?
                t.nextToken().trim() : "undef" );
            String english = ( t.hasMoreTokens() ?
                t.nextToken().trim() : "undef" );

            int j = -1;
            // A sub-part whose base is not in the table is reported and dropped.
            if((j = getBaseParameterIndex(baseParam)) == -1)
            {
                System.out.println("WARNING <Parameter.loadParameters()> : "
			+"Trying to load SubParameter Units List and "
			+"Base Parameter ("+baseParam+") is not found in the parameter list!");
            }
            else
            {
                if(subParameterUnits[j] == null)
                {
                    subParameterUnits[j] = new Vector();
                }
		SubParameterUnits spu =
		    new SubParameterUnits(subParam, si, english);
		subParameterUnits[j].addElement(spu);
            }

        }
	//Ask the client application, if there is one, for an additional
	//  parameter units definition file.
	String paramDefinitionFilePath = null;
	// A definition file supplied by the client application takes precedence over the system
	// properties.
	if(ClientAppCheck.haveClientApp())
	{
	    Identifier id = AppDaddy.getApp().downLoadParameterFile();
	    if(id != null)
	    {
	        paramDefinitionFilePath = id.getPath();
	    }
	}
	//The above service may not be provided, so,
	//  allow for a variable to be set for the parameter
	//  definition file
	if( paramDefinitionFilePath == null )
	{
	    // The property DataSetValidParameterListFile is tried before the path built from
	    // CWMS_HOME.
	    paramDefinitionFilePath = 
		System.getProperty("DataSetValidParameterListFile");
            //Perhaps CWMS_HOME is defined
            if(paramDefinitionFilePath == null)
            {
                String chome = System.getProperty("CWMS_HOME");
                if(chome != null)
                {
                    paramDefinitionFilePath =
                        chome + "/config/db/definitions/parameters_units.def";
                }
            }
	}
	//Parse the units from the file.  If the file cannot be read,
	//  keep the built-in list.
	if(paramDefinitionFilePath != null)
	{
            System.out.println("loadParameters: reading file "
                + paramDefinitionFilePath);
	    BufferedReader in = null;
	    try
	    {
		in = new BufferedReader(
			new FileReader(paramDefinitionFilePath));
		String s;
		Vector newParams = new Vector();
		Vector newSiUnits = new Vector();
		Vector newEnglishUnits = new Vector();
		Vector newBaseParams = new Vector();
		Vector newSubParams = new Vector();
                //The first line is skipped, the second must be the
                // "=PARAMETER/UNIT" marker
                in.readLine();
                String line = in.readLine();
                // A wrong header leaves the built-in table unchanged and skips the debug dump.
                if(line == null || !line.trim().equals("=PARAMETER/UNIT"))
                {
                    return;
                }
                // the third line is skipped as well
                in.readLine();
                while((line = in.readLine()) != null)
                {
		    StringTokenizer t =
			new StringTokenizer(line, ":");
		    if(t.countTokens() < 2)
		    {
			continue;
		    }
		    String str1 = t.nextToken().trim();
                    // The first field is the base, optionally followed by subFieldDelimiter and
                    // the sub-part. The second field is the SI units and the optional third is the
                    // English units.
                    String baseParam = Parameter.parseBaseParameter(str1);
                    String subParam = Parameter.parseSubParameter(str1);
		    String si = t.nextToken().trim();
                    String english =
                        ( t.hasMoreTokens() ?
                                t.nextToken().trim() : "undef" );
                    //Save these if they are not already there.
                    boolean baseParamDefFound = false;
                    int i = 0;
                    // determine if base param exists in paramNames
                    for(i = 0; i < paramNames.length; ++i)
                    {
                        // This compares against the stored names case-insensitively, so "flow" in
                        // the file updates the existing Flow entry.
                        if(baseParam.equalsIgnoreCase(paramNames[i]))
                        {
                            baseParamDefFound = true;
                            break;
                        }
                    }
                    // fix base units if base param exists
                    if(baseParamDefFound)
                    {
                        // set base units (subParam is empty)
                        if(subParam.length() == 0)
                        {
                            // Base units are overridden only from lines without a sub-part.
                            // English units of "undef" keep the built-in English units.
                            siUnits[i] = si;
                            if(!english.equals("undef"))
                            {
                                englishUnits[i] = english;
                            }
                        }
                    }
                    else if(!newParams.contains(baseParam))
                    {
                        // add a new base parameter
                        newParams.addElement(baseParam);
                        newSiUnits.addElement(si);
                        newEnglishUnits.addElement(english);
                    }

                    // if there is a sub-parameter, fix/add units for it
                    // base parameter might exist
                    // base parameter might not exist
                    if(subParam.length() > 0)
                    {
                        // A sub-part whose name matches an existing one, ignoring case, replaces
                        // it at the same position. Any other sub-part is appended at the end, so
                        // existing sub indices and the constants built on them keep their meaning.
                        boolean newSubParamUnits = false;
                        int iSub = 0;
                        // search for an existing subparam to fix units
                        if(baseParamDefFound)
                        {
                            iSub = getBaseParameterIndex(baseParam);
                            if(subParameterUnits[iSub] != null)
                            {
                                // base exists, sub-parameter may exist
                                // if no match, flag to add a new Units
                                for(int iUnit = 0;
                                    iUnit < subParameterUnits[iSub].size();
                                    ++iUnit)
                                {
                                    SubParameterUnits sub =
                                        (SubParameterUnits)subParameterUnits[iSub].elementAt(iUnit);
                                    if(subParam.equalsIgnoreCase(sub.subParameter))
                                    {
                                        newSubParamUnits = false;
                                        // sub-units exist, replace
                                        SubParameterUnits subUnits =
                                            new SubParameterUnits(subParam, si,
                                                                  english);
                                        subParameterUnits[iSub].setElementAt(subUnits, iUnit);
                                        // don't have to check the rest
                                        break;
                                    }
                                    else
                                    {
                                        // not a match, but flag for a new entry
                                        newSubParamUnits = true;
                                    }
                                }
                            }
                            else
                            {
                                // no existing params, flag for a new entry
                                newSubParamUnits = true;
                            }
                        }
                        // base parameter is new
                        else
                        {
                            newSubParamUnits = true;
                        }
                        // add new subunits; those of new base parameters
                        // are added once the arrays have been grown
                        if(newSubParamUnits)
                        {
                            SubParameterUnits subUnits =
                                new SubParameterUnits(subParam, si,
                                                      english);
                            if(baseParamDefFound)
                            {
                                if(subParameterUnits[iSub] == null)
                                {
                                    subParameterUnits[iSub] = new Vector();
                                }
                                subParameterUnits[iSub].addElement(subUnits);
                            }
                            else
                            {
                                // The base index does not exist yet, so the base name is kept
                                // alongside the sub-part for the lookup after the arrays grow.
                                newBaseParams.addElement(baseParam);
                                newSubParams.addElement(subUnits);
                            }
                        }
                    }
                }
                //We now have a set of new parameters.  If there are not
                //  entries in this new set, we don't do anything.
                if(newParams.size() == 0)
                {
                    return;
                }
		//Increase the size of the param arrays to hold the
                //  added base parameters
		String newBaseArray[] = paramNames;
		String newSiArray[] = siUnits;
		String newEngArray[] = englishUnits;
		Vector subParamArray[] = subParameterUnits;
		paramNames =
		    new String[paramNames.length+newParams.size()];
		siUnits =
		    new String[siUnits.length+newSiUnits.size()];
		englishUnits =
		    new String[englishUnits.length+newEnglishUnits.size()];
		// The sub-part array is sized to the new name count so it stays parallel to paramNames.
		subParameterUnits = new Vector[paramNames.length];
		//Transfer everything over to the new arrays
		System.arraycopy(newBaseArray, 0,
                                 paramNames, 0, newBaseArray.length);
		System.arraycopy(newSiArray, 0,
                                 siUnits, 0, newSiArray.length);
		System.arraycopy(newEngArray, 0,
                                 englishUnits, 0, newEngArray.length);
		System.arraycopy(subParamArray, 0,
                                 subParameterUnits, 0, subParamArray.length);
		//Finally, add the new parameters and units
		String str[] = new String[newParams.size()];
		newParams.copyInto(str);
		String str2[] = new String[newSiUnits.size()];
		newSiUnits.copyInto(str2);
		String str3[] = new String[newEnglishUnits.size()];
		newEnglishUnits.copyInto(str3);
		// The new names are placed at params.length, which equals the old array length because the
		// arrays were rebuilt from the built-in table above.
		System.arraycopy(str, 0,
                                 paramNames, params.length, str.length);
		System.arraycopy(str2, 0,
                                 siUnits, params.length, str2.length);
		System.arraycopy(str3, 0,
                                 englishUnits, params.length, str3.length);
                // Now add the new sub parameters
                for(int isub = 0; isub < newSubParams.size(); ++isub)
                {
                    // This lookup finds the new base parameters only because their names were
                    // copied into paramNames just above. The sub-parts of new bases were held back
                    // until now because those bases had no index before.
                    int j = getBaseParameterIndex(newBaseParams.elementAt(isub).toString());
                    SubParameterUnits subUnits =
                        (SubParameterUnits)newSubParams.elementAt(isub);
                    if(subParameterUnits[j] == null)
                    {
                        subParameterUnits[j] = new Vector();
                    }
                    subParameterUnits[j].addElement(subUnits);
                }
	    }
	    catch(IOException ioe)
	    {
		// Edits already made in place to existing units or sub-parts are kept. New base parameters
		// gathered before the failure are not added, and the debug dump is skipped.
		return;
	    }
	    finally
	    {
		if(in != null)
		{
		    try
		    {
			in.close();
		    }
		    catch(IOException e)
		    {
		    }
		}
	    }
	}


        
        // This dump is reached only when no file is used, or when the file added new base
        // parameters.
        if(debug)
        {
            for(int i = 0; i < paramNames.length; ++i)
            {
                System.out.println(paramNames[i] + "\t" + siUnits[i] + "\t" +
                                   englishUnits[i]);
            }
            // and subunits if there
            for(int i = 0; i < subParameterUnits.length; ++i)
            {
                if(subParameterUnits[i] != null)
                {
                    for(int j = 0; j < subParameterUnits[i].size(); ++j)
                    {
                        SubParameterUnits sub = (SubParameterUnits)
                            subParameterUnits[i].elementAt(j);
                        System.out.println(
                            paramNames[i] + "\t" +
                            sub.subParameter + "\t" +
                            sub.siUnits + "\t" + sub.englishUnits);
                    }
                }
            }
        }
        return;
    }
    /**
     * Loads the tables again. With the system property parameter.debug set, this prints them.
     */
    public static void main(String args[])
    {
        loadParameters();
    }

}
