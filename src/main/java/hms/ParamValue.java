/*
 * Holds one numeric model parameter value together with its parameter type, the unit system the
 * number is held in, and a row of the static definitions table that supplies the valid range,
 * display precision, unit category and unit labels. Text comes in through parseValue, which reads
 * it in one of five parse modes, records how many decimals were typed and then range-checks the
 * result. Values go out through format, toString and convert. findIndex ties a parameter to its
 * row, and setParam, the copy constructor and copyFrom keep rangeIndex in step with parameter.
 * Recording a precision also passes it to updateHighestIndex on the static table row, which all
 * instances share.
 */
package hms;

import hec.heclib.util.HecDouble;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Extends ParamValueBase and uses its hecValue (the number and its decimal precision), unitSystem
 * and category. This class adds the parameter identity, the range lookup, the parse modes and
 * per-parameter conversions for the SPECIAL category.
 */
public class ParamValue extends ParamValueBase
{
    /**
     * Parameter type this value belongs to. It is compared with matches rather than ==, both here
     * and in findIndex, convert and equals.
     */
    protected ParameterType2 parameter;
    /**
     * Row of definitions for parameter. It must be refreshed whenever parameter changes; otherwise
     * checkRange, the unit labels and copyAtMax/copyAtMin read the wrong row. It holds 0, the
     * first row, when no row matches.
     */
    protected int rangeIndex;

    /**
     * Optional fallback that convert uses only for SPECIAL-category parameters that have no
     * built-in rule. The copy constructor, copyFrom and the copyAt methods pass on the same
     * reference.
     */
    private UnitConverter converter = null;
    /**
     * Locale for parse mode 2. While it is null, that mode parses with defaultLocale instead.
     */
    private static Locale locale = null;
    /**
     * Captured once when the class loads, so a later Locale.setDefault call does not change how
     * mode 1 parses or how localSymbols format.
     */
    private static Locale defaultLocale = Locale.getDefault();

    /**
     * Selects the branch of parseValue(String): 0 uses plain Double parsing, 1 uses the default
     * locale with a US fallback, 2 uses the configured locale with a US fallback, and 3 and 4 hand
     * the raw text to HecDouble.set. It starts at 1 and the copy constructor does not copy it.
     */
    private int parseMode = 1;
    /**
     * Mode that toString passes to format. It uses the same numbering as format.
     */
    private int displayMode = 1;
    /** 1: the value is in its standard form (per hour); 2: in its rate form (per time step). */
    private int radix = 1;
    /** Time step in minutes that relates the two forms. */
    private int timeStep = 60;

    /**
     * US symbols used by format modes 3 and 4, so those modes do not depend on the machine locale.
     */
    private static DecimalFormatSymbols usSymbols = new DecimalFormatSymbols(Locale.US); 
    /**
     * Symbols of defaultLocale, used by format mode 1.
     */
    private static DecimalFormatSymbols localSymbols = 
    	new DecimalFormatSymbols(defaultLocale); 
    /**
     * Symbols for format mode 2. While this is null, mode 2 returns empty text even for a defined
     * value.
     */
    private static DecimalFormatSymbols fallbackSymbols = null; 

	// Valid range, default precision, unit category and metric/English unit labels
	// for each parameter type.
    public static final ParameterEntry[] definitions =
	    {
		    new ParameterEntry(ParameterType2.UNDEFINED_PARAMETER, -1.0e+6, 1.0e+8, 4, Category.NONE,
			    		"", ""),
	    	new ParameterEntry(ParameterType2.AREA, 1.0e-7, 1.0e+8, 2, Category.AREA,
	    			"KM2", "MI2"),
	    	new ParameterEntry(ParameterType2.STORM_AREA, 0.0, 1.0e+8, 2, Category.AREA,
	    			"KM2", "MI2"),
	    	new ParameterEntry(ParameterType2.CANOPY_PERCENT_CAPACITY, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.SMA_CANOPY_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SURFACE_PERCENT_CAPACITY, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.SMA_SURFACE_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SP_SATURATED_CONDUCTIVITY, 0.01, 250.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.SP_INIT_WATER_CONTENT, .001, 0.5, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SP_RES_WATER_CONTENT, .001, 0.5, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SP_SAT_WATER_CONTENT, 0.001, 0.5, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SP_BUBBLING_PRESSURE, 0.001, 1000.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SP_PORE_DISTRIBUTION, 0.001, 0.999, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SP_BETA_ZERO, -1000.0, -200.0, 2, Category.TEMPERATURE,
	    			"DEG C", "DEG F"),
	    	new ParameterEntry(ParameterType2.DC_INITIAL_DEFICIT, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.DC_MAX_DEFICIT, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.DC_RECOVERY_FACTOR, 0.1, 5.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.DC_RECOVERY_RATE, 0.01, 7200, 4, Category.DEPTH,
	    			"MM/DAY", "IN/DAY"),
	    	new ParameterEntry(ParameterType2.DC_MOISTURE_INCREMENT, -500.0, 500, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.DC_MOISTURE_SCALE_FACTOR, 0.0, 10, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.DC_PERC_RATE, 0.0, 300.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.INITIAL_RANGE, 0.0, 300.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.PRECIP_EXPONENT, 0.0, 1.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.LOSS_COEFFICIENT_RATIO, 0.95, 1.1, 3, Category.SPECIAL,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.START_LOSS_COEFFICIENT, 0.0, 100.0, 3, Category.SPECIAL,
	    			"(MM/HR)^(1-x)", "(IN/HR)^(1-x)"),
	    	new ParameterEntry(ParameterType2.GA_HYDRAULIC_CONDUCTIVITY, 0.01, 250.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.GA_MOISTURE_DEFICIT, 0.0, 1.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GA_WETTING_FRONT_SUCTION, 1.0, 4000.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.CUMULATIVE_INFILTRATION, 0.0, 1000.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.LOSS_INITIAL, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.LOSS_CONSTANT_RATE, 0.0, 300.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.SCS_CURVE_NUMBER, 1.0, 99.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SCS_INITIAL_ABSTRACTION, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	       	new ParameterEntry(ParameterType2.SCS_INITIAL_ABSTRACTION_RATIO, 0.0, 1.0, 4, Category.NONE,
	       			"", ""),
	      	new ParameterEntry(ParameterType2.SCS_POTENTIAL_RETENTION_SCALE_FACTOR, 0.0, 10.0, 4, Category.NONE,
	      			"", ""),
	       	new ParameterEntry(ParameterType2.DC_INITIAL_DEFICIT_SCALE, .01, 100.0, 4, Category.NONE,
	      			"", ""),
	       	new ParameterEntry(ParameterType2.DC_MAX_DEFICIT_SCALE, .01, 100.0, 4, Category.NONE,
	      			"", ""),
	       	new ParameterEntry(ParameterType2.DC_PERC_RATE_SCALE, .01, 100.0, 4, Category.NONE,
	      			"", ""),
	    	new ParameterEntry(ParameterType2.DC_IMPERVIOUS_SCALE, .01, 100.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SOIL_PERCENT_CAPACITY, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.GW1_PERCENT_CAPACITY, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.GW2_PERCENT_CAPACITY, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.SMA_SOIL_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SMA_BLANK_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SMA_GW1_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SMA_GW2_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.SMA_INFIL_RATE, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.SMA_SOIL_PERC_RATE, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.SMA_GW1_PERC_RATE, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.SMA_GW2_PERC_RATE, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.SMA_GW1_ROUTE_COEF, 0.0, 1.0e+4, 4, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.SMA_GW2_ROUTE_COEF, 0.0, 1.0e+4, 4, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.SMA_STORAGE, 0.0, 1500.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	       	new ParameterEntry(ParameterType2.SMA_PERC_RATE, 0.0, 500.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	       	new ParameterEntry(ParameterType2.SMA_ROUTE_COEF, 0.0, 1.0e+4, 4, Category.NONE,
	    			"HR", "HR"),
	       	new ParameterEntry(ParameterType2.CLARK_R, 0.1, 1.0e+3, 4, Category.NONE,
	    			"HR", "HR"),
	       	new ParameterEntry(ParameterType2.CLARK_TC, 0.1, 1.0e+3, 4, Category.NONE,
	    			"HR", "HR"),
	       	new ParameterEntry(ParameterType2.SNYDER_TP, 0.1, 5.0e+2, 4, Category.NONE,
	    			"HR", "HR"),
	       	new ParameterEntry(ParameterType2.SNYDER_CP, 0.1, 1.0, 4, Category.NONE,
	    			"", ""),
	       	new ParameterEntry(ParameterType2.SGRAPH_LAG, 0.01, 5.0e+2, 4, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.SCS_LAG, 0.1, 3.0e+4, 4, Category.NONE,
	    			"MIN", "MIN"),
	                	
	    	new ParameterEntry(ParameterType2.RECESSION_FACTOR, 1.0e-5, 1.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.RECESSION_INITIAL_FLOW, 0.0, 1.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.RECESSION_INITIAL_RATE, 0.0, 5.0e+2, 4, Category.FLOW_PER_AREA,
	    			"M3/S /KM2", "CFS/MI2"),
	    	new ParameterEntry(ParameterType2.RECESSION_THRESHOLD_FLOW, 0.0, 1.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.RECESSION_FLOW_TO_PEAK, 0.0, 1.0, 4, Category.NONE,
	    			"", ""),

	    	new ParameterEntry(ParameterType2.BASEFLOW_LIMIT, 0.0, 1.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.BOUSSINESQ_CHARACTERISTIC_LENGTH, 0.01, 5.0e+4, 0, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.BOUSSINESQ_HYDRAULIC_CONDUCTIVITY, 0.01, 250.0, 4, Category.DEPTH,
	    			"MM/HR", "IN/HR"),
	    	new ParameterEntry(ParameterType2.BOUSSINESQ_POROSITY, 0.001, 1.0, 2, Category.NONE,
	    			"", ""),

	    	new ParameterEntry(ParameterType2.SMA_ROUTE_COEF, 0.0, 1.0e+4, 4, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.SMA_INITIAL_FLOW, 0.0, 1.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.SMA_INITIAL_RATE, 0.0, 5.0e+2, 4, Category.FLOW_PER_AREA,
	    			"M3/S /KM2", "CFS/MI2"),
	    	new ParameterEntry(ParameterType2.SMA_NUMBER_STEPS, 1.0, 100.0, 0, Category.NONE,
	    			"", ""),
	    		            	
	    	new ParameterEntry(ParameterType2.SEDIMENT_BED_COEFFICIENT, 0.1, 1.0e+3, 1, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SEDIMENT_BED_DEPTH, 0.01, 1.0e+4, 2, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_BED_WIDTH, 0.01, 1.0e+4, 2, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_DISPERSION_COEFFICIENT, 0.0, 1.0e+3, 3, Category.SMALL_AREA,
	    			"M2/S", "FT2/S"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_EROSION_RATE, 0.0, 1.0e+3, 3, Category.SPECIAL,
	    			"KG/M2", "LB/FT2"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_GRAIN_SIZE, 1.0e-4, 10000.0, 4, Category.NONE,
	    			"MM", "MM"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_RETENTION_TIME, 0.1, 1.0e+4, 1, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_SHEAR_STRESS, 0.0, 1.0e+3, 3, Category.SPECIAL,
	    			"KG/M2", "LB/FT2"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_SPECIFIC_GRAVITY, 0.1, 10.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SEDIMENT_TRAVEL_TIME, 0.0, 1.0e+4, 2, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_UNIT_WEIGHT, 0.1, 10.0, 2, Category.SPECIAL,
	    			"KG/M3", "LB/FT3"),
	    	new ParameterEntry(ParameterType2.SEDIMENT_CONCENTRATION_EXPONENT, 0.1, 10.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.USLE_COVER_FACTOR, 0.0, 10.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.USLE_ERODIBILITY_FACTOR, 0.0, 10.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.USLE_EROSION_CONTROL_FACTOR, 0.0, 10.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.USLE_LENGTH_SLOPE_FACTOR, 0.0, 10.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CURB_DENSITY, 0.0, 4000.0, 2, Category.SPECIAL,
	    			"M/HA", "FT/ACRE"),
	    	new ParameterEntry(ParameterType2.HALF_BUILD_UP_TIME, 0.0, 100.0, 2, Category.NONE,
	    			"DAYS", "DAYS"),
	    	new ParameterEntry(ParameterType2.INITIAL_SEDIMENT_BUILD_UP, 0.0, 1000.0, 2, Category.SPECIAL,
	    			"KG/KM", "LB/MI"),
	    	new ParameterEntry(ParameterType2.MAXIMUM_SEDIMENT_BUILD_UP, 0.0, 1000.0, 2, Category.SPECIAL,
	    			"KG/KM", "LB/MI"),
	    	new ParameterEntry(ParameterType2.SWEEP_AVAILABLE, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.SWEEP_EFFICIENCY, 0.1, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.WASH_OFF_COEFFICIENT, 0.0, 10.0, 2, Category.SPECIAL,
	    			"1/MM", "1/IN"),
	    	new ParameterEntry(ParameterType2.INITIAL_TIME, 0.0, 364.0, 2, Category.NONE,
	    			"DAYS", "DAYS"),
	    	new ParameterEntry(ParameterType2.SWEEP_INTERVAL, 0.1, 30.0, 1, Category.NONE,
	    			"DAYS", "DAYS"),
	    		            	
	    	new ParameterEntry(ParameterType2.MUSK_K, .016, 150.0, 4, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.MUSK_X, 0.0, 0.5, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.MUSK_STEPS, 1.0, 100.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.LAG_TIME_LAG, 0.0, 3.0e+4, 4, Category.NONE,
	    			"MIN", "MIN"),
	    	new ParameterEntry(ParameterType2.STRADDLE_STAGGER_TIME_LAG, 0.0, 3.0e+4, 4, Category.NONE,
	    			"MIN", "MIN"),
	    	new ParameterEntry(ParameterType2.STRADDLE_STAGGER_TIME_SPAN, 0.0, 3.0e+4, 4, Category.NONE,
	    			"MIN", "MIN"),
	    	new ParameterEntry(ParameterType2.PERCENT_AREA, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.PERCENT_CAPACITY, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.PERCENT_IMPERVIOUS_AREA, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.PUMP_COUNT, 0.0, 100.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.PUMP_ELEVATION, 0.0, 1.0e+4, 0, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.PUMP_HEAD_LOSS, 0.0, 100.0, 0, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.PUMP_RUN_TIME, 0.0, 1.0e+5, 0, Category.NONE,
	    			"MIN", "MIN"),
	    	new ParameterEntry(ParameterType2.PUMP_SWITCH_ELEVATION, 0.0, 1.0e+4, 0, Category.LENGTH,
	    			"M", "FT"),
	    		    		            	
	    	new ParameterEntry(ParameterType2.CHANNEL_LOSS_FLOW_RATE, 0.0, 2.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.CHANNEL_LOSS_FRACTION, 0.0, 1.0, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CHANNEL_LOSS_PERCOLATION_RATE, 0.0, 1.0e+3, 4, Category.SPECIAL,
	    			"M3/S/1000 M2", "CFS/ACRE"),
	    	new ParameterEntry(ParameterType2.CHANNEL_LENGTH, 0.1, 2.0e+5, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CHANNEL_ENERGY_SLOPE, 0.00001, 0.8, 4, Category.NONE,
	    			"M/M", "FT/FT"),
	    	new ParameterEntry(ParameterType2.CHANNEL_WIDTH, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CHANNEL_SIDE_SLOPE, 0.0, 1.0e+4, 4, Category.NONE,
	    			"xH:1V", "xH:1V"),
	    	new ParameterEntry(ParameterType2.CHANNEL_STATION, 0.0, 2.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CHANNEL_ELEVATION, 0.0, 2.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.MANNINGS_N, 0.0001, 1.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.N_VALUE_RATIO, 0.01, 10.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.NUMBER_STEPS, 1.0, 100.0, 0, Category.NONE,
	    			"", ""),
	           		            	
	    	new ParameterEntry(ParameterType2.FLOW, 0.0, 2.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.TIME_LAG, 0.0, 3.0e+4, 4, Category.NONE,
	    			"MIN", "MIN"),

	    	new ParameterEntry(ParameterType2.ELEVATION_PARAM, 0.0, 1.0e+4, 2, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.PRECIPITATION_PARAM, 0.0, 6000.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.PRECIPITATION_RATE_PER_DAY, 0.0, 6000.0, 4, Category.DEPTH,
	    			"MM/DAY", "IN/DAY"),
	    	new ParameterEntry(ParameterType2.PRECIPITATION_SEARCH, 0.0, 1.0e+3, 1, Category.DISTANCE,
	    			"KM", "MI"),
	    	new ParameterEntry(ParameterType2.PRIESTLEY_TAYLOR_COEFFICIENT, 1.0, 1.5, 2, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.WATER_CONTENT, 0.0, 100.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.TRANSPOSITION, 0.0, 10.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.DIVERSION_VOLUME, 0.0, 1.0e+8, 4, Category.VOLUME,
	    			"1000 M3", "AC-FT"),
	    	new ParameterEntry(ParameterType2.TAILWATER_STAGE, 0.0, 100.0, 2, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.RESERVOIR_ALLOWABLE_DISCHARGE, 0.0, 2.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.RESERVOIR_AREA, 0.0, 1.0e+6, 4, Category.SURFACE_AREA,
	    			"1000 M2", "ACRE"),
	    	new ParameterEntry(ParameterType2.RESERVOIR_STORAGE, 0.0, 1.0e+8, 4, Category.VOLUME,
	    			"1000 M3", "AC-FT"),
	    	new ParameterEntry(ParameterType2.RESERVOIR_STORAGE_CAPACITY, 0.0, 1.0e+8, 4, Category.VOLUME,
	    			"1000 M3", "AC-FT"),
	    	new ParameterEntry(ParameterType2.RESERVOIR_ELEVATION, -500.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.RESERVOIR_OUTFLOW, 0.0, 2.0e+5, 4, Category.FLOW,
	    			"M3/S", "CFS"),
	    	new ParameterEntry(ParameterType2.ET_EVAP, 0.0, 1.0e+3, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.ET_COEF, 0.0, 10, 4, Category.NONE,
	    			"", ""),

	    	new ParameterEntry(ParameterType2.NUMBER_CULVERT_BARRELS, 0.0, 25.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CULVERT_BOTTOM_DEPTH, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CULVERT_BOTTOM_N, 0.001, 1.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CULVERT_CHART_NUMBER, 1.0, 61.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CULVERT_DIAMETER, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CULVERT_BOTTOM_ELEVATION, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CULVERT_INVERT_ELEVATION, -500.0, 1.0e+4, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CULVERT_LENGTH, 0.0, 1.0e+3, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CULVERT_LOSS_COEFFICIENT, 0.0, 1.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CULVERT_MANNINGS_N, 0.001, 1.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CULVERT_RISE, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.CULVERT_SCALE_NUMBER, 1.0, 5.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.CULVERT_SPAN, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),

	    	new ParameterEntry(ParameterType2.ORIFICE_COEFFICIENT, 0.0, 1.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.ORIFICE_AREA, 0.0, 1000.0, 4, Category.SMALL_AREA,
	    			"M2", "FT2"),
	    	new ParameterEntry(ParameterType2.ORIFICE_ELEVATION, -500.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.SPILLWAY_LENGTH, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.SPILLWAY_ELEVATION, -100.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.WEIR_LENGTH, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.WEIR_ELEVATION, -100.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.WEIR_COEFFICIENT, 0.0, 100.0, 4, Category.SPECIAL,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.OGEE_DESIGN_HEAD, 0.01, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.OGEE_APRON_ELEVATION, -100.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.OGEE_APRON_WIDTH, 0.01, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.OGEE_APPROACH_LOSS, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.OGEE_APPROACH_DEPTH, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.OGEE_NUMBER_ABUTMENTS, 0.0, 2.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.NUMBER_GATES, 0.0, 100.0, 0, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GATE_COEFFICIENT, 0.0, 10.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GATE_HEAD_EXPONENT, 0.0, 2.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GATE_OPENING, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.GATE_OPENING_EXPONENT, 0.0, 2.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GATE_TRUNNION_EXPONENT, 0.0, 2.0, 3, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GATE_TRUNNION_HEIGHT, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.GATE_WIDTH, 0.0, 100.0, 3, Category.LENGTH,
	    			"M", "FT"),

	    	new ParameterEntry(ParameterType2.BREACH_WIDTH, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.BREACH_SIDE_SLOPE, 0.0, 1.0e+4, 4, Category.NONE,
	    			"xH:1V", "xH:1V"),
	    	new ParameterEntry(ParameterType2.BREACH_ELEVATION, 0.0, 1.0e+4, 4, Category.LENGTH,
	    			"M", "FT"),
	    	new ParameterEntry(ParameterType2.BREACH_DEVELOPMENT_TIME, 0.0, 500.0, 2, Category.NONE,
	    			"HR", "HR"),
	    	new ParameterEntry(ParameterType2.PIPING_COEFFICIENT, 0.0, 1.0, 2, Category.NONE,
	    			"", ""),

	    	new ParameterEntry(ParameterType2.RATIO, 0.01, 100.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.SCALE_FACTOR, 0.01, 100.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.PERCENT, 0.0, 100.0, 2, Category.NONE,
	    			"%", "%"),
	    	new ParameterEntry(ParameterType2.TIME_SPAN, 0.0, 3.e+4, 4, Category.NONE,
	    			"MIN", "MIN"),
	    	new ParameterEntry(ParameterType2.FREQUENCY, 0.0, 1.0, 4, Category.NONE,
	    			"", ""),
	    		    		    	
	    	new ParameterEntry(ParameterType2.LAPSE_RATE, -15.0, 15.0, 4, Category.SPECIAL,
	    			"DEG C/1000 M", "DEG F/1000 FT"),
	    	new ParameterEntry(ParameterType2.TEMPERATURE, -100.0, 45.0, 4, Category.TEMPERATURE,
	    			"DEG C", "DEG F"),

	    	new ParameterEntry(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX, 0.0, 1.0e+3, 4, Category.SPECIAL,
	    			"DEGC-DAY" , "DEGF-DAY"),
	    	new ParameterEntry(ParameterType2.COLD_CONTENT, -1.0e+4, 1.0e+4, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.DECAY_FACTOR, -100.0, 100.0, 4, Category.NONE,
	    			"", ""),
	    	new ParameterEntry(ParameterType2.GROUNDMELT, -100.0, 100.0, 4, Category.DEPTH,
	    			"MM/DAY", "IN/DAY"),
	    	new ParameterEntry(ParameterType2.INTERCEPTION, 0.0, 200.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.MELT_RATE, 0.0, 100.0, 4, Category.SPECIAL,
	    			"MM/DEG C-DAY", "IN/DEG F-DAY"),
	    	new ParameterEntry(ParameterType2.SNOW_WATER_EQUIV, 0.0, 20000.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	new ParameterEntry(ParameterType2.LIQUID_WATER_CONTENT, 0.0, 10000.0, 4, Category.DEPTH,
	    			"MM", "IN"),
	    	
	    };
    

    public ParamValue()
    {
    	// Chains to the single-argument constructor with UNDEFINED_PARAMETER, so the value starts
    	// in unit system 0.
    	this(ParameterType2.UNDEFINED_PARAMETER);
    }

    public ParamValue(ParameterType2 param)
    {
    	// Unit system 0 is neither of the systems 1 and 2 that convert and currentUnitLabel
    	// handle, so currentUnitLabel returns empty text until another system is set.
    	this(param, 0);
    }

    public ParamValue(ParameterType2 param, int defaultSystem, double value)
    {
    	// setParam must run first so that rangeIndex and category are fixed before the number is
    	// stored. The number is taken as already being in defaultSystem; nothing here converts or
    	// range-checks it.
    	setParam(param, defaultSystem);
    	hecValue.set(value);
    }

    public ParamValue(ParameterType2 param, int defaultSystem)
    {
    	// The number stays as the base class initialised it; only parameter, system, row and
    	// category are set.
    	setParam(param, defaultSystem);
    }

    public ParamValue(ParamValue oldValue)
    {
    	super(oldValue);
    	parameter = oldValue .parameter;
    	// The row is looked up again rather than copied, unlike in copyFrom. parseMode and
    	// displayMode are not copied and start at 1, while radix and timeStep are copied so that
    	// getRateForm and getStandardForm still work on the copy.
    	rangeIndex = findIndex(parameter);
    	converter = oldValue.converter;
    	radix = oldValue.radix;
    	timeStep = oldValue.timeStep;
    }

    /**
     * Returns a status code, checked in this order: -1 when the precision is -3, -2 for a
     * STRING-category value, -3 for an infinite or NaN number, then 1 below the low bound, 2 above
     * the high bound and 0 inside. Both bounds are inclusive: for SCS_CURVE_NUMBER, 99.0 gives 0
     * and 99.01 gives 2.
     */
    public int checkRange()
    {	
    	if(hecValue.precision() == -3){
            return -1;
        }
    	
    	if(category.equals(Category.STRING)){ //string parameter
    		return -2;
    	}

    	// an infinite or NaN value is an error
    	Double d = new Double(this.hecValue.value());
    	if ( d.isInfinite() || d.isNaN())
    		return -3;
    	

    	// The value compared against the row's single low and high bounds is the one
    	// getNormalizedValue from the base class returns, not the raw held number.
    	double hmsValue = (getNormalizedValue()).value();
    	
    	if(hmsValue < definitions[rangeIndex].getLowValue())
    	{
    		return 1;
    	}
    	else if(hmsValue > definitions[rangeIndex].getHighValue())
    	{
    		return 2;
    	}
    	else
    	{
    		return 0;
    	}
    }


    /**
     * Scans the table in order and returns the first row whose owner the parameter matches; a
     * later row for the same owner is never chosen. When nothing matches it returns 0 instead of
     * failing, so callers always get a usable index. A null param throws NullPointerException on
     * the first matches call.
     */
    public static int findIndex(ParameterType2 param)
    {
    	int i = 0;
    	int retVal = i;

    	for(i = 0; i < definitions.length; i++)
    	{
    		if(param.matches(definitions[i].getOwner()))
    		{
    			retVal = i;
    			break;
    		}
    	}
    	return retVal;
    }


    public void setConverter(UnitConverter convert)
    {
    	// The converter may be null. In that case convert reports an error for SPECIAL parameters
    	// that have no built-in rule.
    	converter = convert;
    }


    /**
     * Returns the number expressed in newSystem. For the same system, and for an undefined
     * parameter, it returns the held HecDouble object itself rather than a new one, so callers
     * must not modify the result. Non-SPECIAL categories go to the base class; SPECIAL ones use
     * the hand-coded rules below, then the converter.
     */
    @Override
    public HecDouble convert(int newSystem)
    {

    	if (unitSystem == newSystem){
    		return hecValue;
    	}
    	
    	// undefined parameters are not converted
		if (parameter.matches(ParameterType2.UNDEFINED_PARAMETER)){
			return hecValue;
		};

		
		// Each SPECIAL parameter has its own formula here. Each system-2 formula below inverts the
		// system-1 formula for the same parameter, so a round trip returns the original number up
		// to rounding.
		if(this.category.equals(Category.SPECIAL)){   
        
        // This is the branch that falls back to converter.toMetric. Apart from MELT_RATE, the
        // result keeps the held precision.
        if(newSystem == 1)
        {
        	double value = hecValue.value();
        	int digitsRight = hecValue.precision();

            // Zero is returned unscaled; any other value is multiplied by 1.8 and by 0.3048, so
            // 1.0 becomes 0.54864.
            if (parameter.matches(ParameterType2.LAPSE_RATE))
            {
                if (value == 0)
                {
                    return new HecDouble(value, digitsRight);
                }
                else
                {
                    return new HecDouble(value * 1.8 * 0.3048, digitsRight);
                }
            }
        	
        	// Scaled by 1.8, so 10 becomes 18; the system-2 branch multiplies by 5/9 to bring it
        	// back to 10.
        	if (parameter.matches(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX))
            {
               return new HecDouble(value * 1.8, digitsRight);
            }
         
        	// The factor is the reciprocal of the 45.72 used in the system-2 branch. Two decimals
        	// are added to a non-negative precision so the much smaller number keeps its digits:
        	// 45.72 at precision 2 becomes 1.0 at precision 4.
        	if (parameter.matches(ParameterType2.MELT_RATE))
            {
            	double hv = value * 0.021872265966754158;
            	int digits = (digitsRight >= 0)? digitsRight+2 : digitsRight;
                return new HecDouble(hv, digits);
            }
                     
            // Divided by the square root of 0.3048; the system-2 branch multiplies by the same
            // root.
            if (parameter.matches(ParameterType2.WEIR_COEFFICIENT))
            {
            	value = value / Math.sqrt(0.3048);
                return new HecDouble(value, digitsRight);
            }

            // Zero returns early because its logarithm is undefined, and the zero result carries
            // no precision. Otherwise 10 raised to 25.4·log10(value) equals value raised to the
            // power 25.4, so 1.01 becomes about 1.288.
            if (parameter.matches(ParameterType2.LOSS_COEFFICIENT_RATIO))
            {
                if (value == 0.0)
                {
                    return new HecDouble(0.0);
                }
                
                value = Math.pow(10.0, 25.4 * (Math.log(value) / Math.log(10.0)));
                return new HecDouble(value, digitsRight);
            }
            
            // Multiplied by a fixed factor that the system-2 branch divides by.
            if (parameter.matches(ParameterType2.CHANNEL_LOSS_PERCOLATION_RATE))
            {
                value = value * 142.91338582677164;
                return new HecDouble(value, digitsRight);
            }
             
           // Reached only for SPECIAL parameters with no rule above. When the converter is null,
           // control drops through to the error report.
           if (converter != null)
           {
                return converter.toMetric(this);
           }
        }
        
        else if(newSystem == 2)
        {
        	// This is the branch that falls back to converter.toEnglish. It mirrors the system-1
        	// branch rule for rule.
        	double value = hecValue.value();
        	int digitsRight = hecValue.precision();

            // This is the inverse of the system-1 rule: 0.54864 divided by 0.3048 gives 1.8, and
            // multiplying by 5/9 gives 1.0.
            if (parameter.matches(ParameterType2.LAPSE_RATE))
            {
                if (value == 0)
                {
                    return new HecDouble(value, digitsRight);
                }
                else
                {
                    return new HecDouble((value / 0.3048) * (5.0 / 9.0), digitsRight);
                }
            }
            
            if (parameter.matches(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX))
            {
                return new HecDouble(value * (5.0 / 9.0), digitsRight);
            }

            
            // Removes the two decimals the system-1 branch adds, but only from a precision of at
            // least 2, so a precision of 0 or 1 is not pushed below zero. Precision 4 becomes 2,
            // and precision 1 stays 1.
            if (parameter.matches(ParameterType2.MELT_RATE))
            {
            	double hv = value * 45.72;
            	int digits = (digitsRight >= 2)? digitsRight-2 : digitsRight;
                return new HecDouble(hv, digits);
            }
            
            if (parameter.matches(ParameterType2.WEIR_COEFFICIENT))
            {
            	value = value * Math.sqrt(0.3048);
                return new HecDouble(value, digitsRight);
            }
            
            // Takes the 25.4th root, so about 1.288 comes back to about 1.01. Zero is again
            // returned without precision.
            if (parameter.matches(ParameterType2.LOSS_COEFFICIENT_RATIO))
            {
                if (value == 0.0)
                {
                    return new HecDouble(0.0);
                }
                value = Math.pow(10.0, Math.log(value) / Math.log(10.0) / 25.4);
                return new HecDouble(value, digitsRight);
            }
            
            if (parameter.matches(ParameterType2.CHANNEL_LOSS_PERCOLATION_RATE))
            {
                value = value / 142.91338582677164;
                return new HecDouble(value, digitsRight);
            }

            // When no rule matched and the converter is null, control falls to the error report
            // below.
            if(converter != null)
            {
                return converter.toEnglish(this);
            }
        }
        
        // Also reached when newSystem is neither 1 nor 2. The error is reported and an empty
        // HecDouble is returned instead of throwing, so callers always get an object back.
        ErrorProcessor.notifyError("Programmer error: Cannot convert HmsParam " + parameter, 
		                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return new HecDouble();
    }
    else
    {
        // Non-SPECIAL categories are converted by the base class.
        return super.convert(newSystem);
    }
	}

      
    public void setParam(ParameterType2 param, int defaultSystem)
    {
        // Changes the parameter and the system the held number is taken to be in, without
        // converting or range-checking it. rangeIndex and category depend on parameter, so both
        // are recomputed here.
        parameter = param;
        unitSystem = defaultSystem;
        rangeIndex = findIndex(parameter);
        super.setCategory(definitions[rangeIndex].getCategory());
    }

    /**
     * Parses text into hecValue in the current unit system and returns a status: -3 when the text
     * cannot be read as a number, otherwise the checkRange result. Empty or null text stores a
     * fixed constant and returns 0 without a range check. Most successful branches record as the
     * precision the count of characters after the decimal separator: -2 for exponent notation, or
     * 0 when there is no separator.
     */
    public int parseValue(String value)
    {
        int numDigits;
        int index;
        Number num = null;

        // Null is tested first, so the later value.indexOf and value.length calls are never
        // reached with null.
        if ( (value == null) || (value.length() < 1))
        {
            // Empty text stores this constant instead of being parsed. The precision keeps its
            // previous value.
            hecValue.set(-3.4028234663852886E38);
        }
        else if (parseMode == 3)
        {
        	// The raw text goes to HecDouble.set, and the digit count is then taken from the text.
        	// In '12.50' the dot is at index 2 and the trimmed length is 5, giving 5 - 2 - 1 = 2.
        	hecValue.set(value);
        	index = value.indexOf('.');
            if (index >= 0)
            {
                // An exponent is detected only after a dot has been found: '1.5e3' gives precision
                // -2, while '15e3' takes the no-dot branch and gets 0.
                if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                {
                	numDigits = -2;  // exponential notation
                }
                else
                {
                	// The text is trimmed before its length is taken, so '2.5 ' still counts one
                	// digit.
                	numDigits = value.trim().length() - index - 1;
                }
            }
            else
            	numDigits = 0;

            hecValue.setPrecision(numDigits);

        }
        else if (parseMode == 4)
        {
        	// Handled exactly as in mode 3.
        	hecValue.set(value);
        	index = value.indexOf('.');
            if (index >= 0)
            {
                if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                {
                	numDigits = -2;
                }
                else
                {
                	numDigits = value.trim().length() - index - 1;
                }
            }
            else
            	numDigits = 0;

            hecValue.setPrecision(numDigits);

        }
        else if (parseMode == 2)
        {
        	// The locale attempt and the US fallback share one ParsePosition. A failed
        	// DecimalFormat.parse leaves its index at 0, so the fallback starts from the beginning
        	// and the final test can tell whether either attempt read any text.
        	ParsePosition parse_position = new ParsePosition(0);
            NumberFormat format;
            // Uses the static locale when one has been set, otherwise the locale captured at class
            // load.
            if (locale == null)
            {
            	format = NumberFormat.getInstance(defaultLocale);
            }
            else 
            {
            	format = NumberFormat.getInstance(locale);
            }

            try
            {
                // NumberFormat.getInstance may return a NumberFormat that is not a DecimalFormat.
                // The cast then throws, and the catch below parses without recording a precision.
                DecimalFormat dform = (DecimalFormat) format;
                // DecimalFormat.parse reads the longest leading number and ignores the rest, so
                // '12abc' stores 12 and returns a range status rather than -3.
                num = dform.parse(value, parse_position);
                if (num != null)
                {
                	hecValue.set(num.doubleValue());
                	// The decimal separator comes from the format's own symbols, so in a locale
                	// that uses a comma, '1,25' gets precision 2.
                	index = value.indexOf(dform.getDecimalFormatSymbols().
                                  getDecimalSeparator());
                	if (index >= 0)
                	{
                    	if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                    	{
                    		numDigits = -2;
                    	}
                    	else
                    	{
                    		numDigits = value.trim().length() - index - 1;
                    	}
                	}
                	else
                		numDigits = 0;

                	hecValue.setPrecision(numDigits);
                }
                else
                {
                	// Retried with US formatting only when the locale format read nothing at all.
                	format = NumberFormat.getInstance(Locale.US);
                    dform = (DecimalFormat) format;
                    num = dform.parse(value, parse_position);


                    if (num != null)
                    {
                    	hecValue.set(num.doubleValue());
                    	index = value.indexOf(dform.getDecimalFormatSymbols().
                                      getDecimalSeparator());
                    	if (index >= 0)
                    	{
                        	if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                        	{
                        		numDigits = -2;
                        	}
                        	else
                        	{
                        		numDigits = value.trim().length() - index - 1;
                        	}
                    	}
                    	else
                    		numDigits = 0;

                    	hecValue.setPrecision(numDigits);
                    }
                }
            }
            catch (ClassCastException ce)
            {
                // Without a DecimalFormat no symbols are available, so the number is stored but
                // its precision is left unchanged.
                num = format.parse(value, parse_position);
                if (num != null)
                {
                	hecValue.set(num.doubleValue());
                }
                else
                {
                    num = NumberFormat.getInstance(Locale.US).parse(value,
                        parse_position);
                    if (num != null)
                    {
                    	hecValue.set(num.doubleValue());
                    }
                }
            }

            // An index of 0 after both attempts means no character was read. That is the only
            // parse failure this mode reports.
            if (parse_position.getIndex() == 0)
            	return -3;
        }
        else if (parseMode == 1)
        {
        	// Same procedure as mode 2, except that it always uses the locale captured at class
        	// load and ignores the static locale.
        	ParsePosition parse_position = new ParsePosition(0);
            NumberFormat format;
            format = NumberFormat.getInstance(defaultLocale);

            try
            {
                DecimalFormat dform = (DecimalFormat) format;
                num = dform.parse(value, parse_position);
                if (num != null)
                {
                	hecValue.set(num.doubleValue());
                	index = value.indexOf(dform.getDecimalFormatSymbols().
                                  getDecimalSeparator());
                	if (index >= 0)
                	{
                    	if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                    	{
                    		numDigits = -2;
                    	}
                    	else
                    	{
                    		numDigits = value.trim().length() - index - 1;
                    	}
                	}
                	else
                		numDigits = 0;

                	hecValue.setPrecision(numDigits);
                }
                else
                {
                    format = NumberFormat.getInstance(Locale.US);
                    dform = (DecimalFormat) format;
                    num = dform.parse(value, parse_position);
                    if (num != null)
                    {
                    	hecValue.set(num.doubleValue());
                    	index = value.indexOf(dform.getDecimalFormatSymbols().
                                      getDecimalSeparator());
                    	if (index >= 0)
                    	{
                        	if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                        	{
                        		numDigits = -2;
                        	}
                        	else
                        	{
                        		numDigits = value.trim().length() - index - 1;
                        	}
                    	}
                    	else
                    		numDigits = 0;

                    	hecValue.setPrecision(numDigits);                	
                    }
                }
            }
            catch (ClassCastException ce)
            {
                num = format.parse(value, parse_position);
                if (num != null)
                {
                	hecValue.set(num.doubleValue());
                }
                else
                {
                    num = NumberFormat.getInstance(Locale.US).parse(value,
                        parse_position);
                    if (num != null)
                    {
                    	hecValue.set(num.doubleValue());
                    }
                }
            }

            // Reports -3 only when neither the default-locale attempt nor the US attempt read any
            // character.
            if (parse_position.getIndex() == 0){
            	return -3;
            }
        }
        else if (parseMode == 0)
        {
            // Mode 0 accepts only what Double.parseDouble accepts: apart from surrounding
            // whitespace, the whole text must be a number with a dot as separator. Any other text
            // returns -3 before the precision is touched.
            try
            {
                double v = Double.parseDouble(value);
            	hecValue.set(v);
            	index = value.indexOf('.');
                if (index >= 0)
                {
                    if ((value.indexOf('E') > 0) || (value.indexOf('e') > 0))
                    {
                    	numDigits = -2;
                    }
                    else
                    {
                    	numDigits = value.trim().length() - index - 1;
                    }
                }
                else
                	numDigits = 0;

            	hecValue.setPrecision(numDigits);
            }
            catch (NumberFormatException nfe)
            {
            	return -3;
            }
        }

        // The range check runs only for non-empty text, so the constant stored for empty text is
        // never reported as out of range.
        int iret = 0;
        if (value != null && value.length() > 0){
        	iret = checkRange();
        }
        
        return iret;
    }


    /**
     * sets the value and precision at the current system. Does checkRange
     */
    public int setValueAndPrecision(double value, int precision){    	
    	// The value is taken to be in the current unit system; nothing is converted.
    	this.hecValue.set(value, precision);
    	// Only precisions 0 to 7 are passed to the table row; negative markers such as -2 for
    	// exponent notation are not.
    	if ((precision >= 0) && (precision <= 7)){
    		// definitions is static, so this call affects the row that every value of the same
    		// parameter reads.
    		definitions[rangeIndex].updateHighestIndex(precision);
    	}
    	return checkRange();
    }
   
    
    /**
     * set the precision and value. Does checkRange
     */
    public int setHecValue(HecDouble value){
    	// Takes both the number and its precision from the argument.
    	hecValue.set(value);
    	int precision = value.precision();
    	if ((precision >= 0) && (precision <= 7)){
    		definitions[rangeIndex].updateHighestIndex(precision);
    	}
    	return checkRange();
    }

    /** Takes the value held by another parameter value. */
    public int setHecValue(ParamValue value){
    	// Uses the other value's number as held, without looking at either unit system.
    	return setHecValue(value.getHecValue());
    }
    
    
    public void copyFrom(ParamValue pv)
    {
        // Copies the base fields and the parameter identity. rangeIndex is copied rather than
        // looked up, so it is only as consistent as pv's own. radix, timeStep, parseMode and
        // displayMode keep this object's settings. A precision from 0 to 7 goes to the shared row,
        // as in setValueAndPrecision.
        super.copyFrom(pv);
        parameter = pv.parameter;
        rangeIndex = pv.rangeIndex;
        converter = pv.converter;
        int precision = pv.getHecValue().precision();
        if ((precision >= 0) && (precision <= 7)){
        	definitions[rangeIndex].updateHighestIndex(precision);
        }
    }

    
    public void setParseMode(int mode)
    {
        // Modes outside 0 to 4 are ignored without any error, and the previous mode stays in
        // effect.
        if ((mode >= 0) && (mode <= 4))
        {
            parseMode = mode;
        }
    }

    public ParameterType2 getParam()
    {
        return (parameter);
    }

    public static String unitLabel(int rangeIndex, int system)
    {
        // Static lookup by row: system 2 gives the row's name, and any other system, including 0,
        // gives its description. currentUnitLabel instead returns empty text for systems other
        // than 1 and 2. An invalid rangeIndex throws ArrayIndexOutOfBoundsException.
        if (system == 2)
        {
            return (definitions[rangeIndex].getName());
        }
        else
        {
            return (definitions[rangeIndex].getDescription());
        }
    }

    public static String unitLabelByName(String owner, int system)
    {
        // Finds a row whose owner prints exactly as owner (case-sensitive compareTo) and returns
        // its name for system 2 or its description for system 1. For any other system, matching
        // rows are passed over and the scan ends in empty text; an unknown owner also gives empty
        // text. A null owner throws NullPointerException.
        for (int i = 0; i < definitions.length; i++)
        {
            if ( (owner.compareTo(definitions[i].getOwner().toString())) == 0)
            {
                if (system == 2)
                {
                    return (definitions[i].getName());
                }
                else
                {
                    if (system == 1)
                        return (definitions[i].getDescription());
                }
            }
        }

        return "";
    }


    /**
     * Returns the current unit label for the value.
     */
    public String currentUnitLabel()
    {
        // Reads the label for the system the value is currently held in; see unitLabel for which
        // field each system uses.
        if (unitSystem == 2)
        {
            return (definitions[rangeIndex].getName());
        }
        else
        {
        	if (unitSystem == 1){
        		return (definitions[rangeIndex].getDescription());
        	}
        }
        return "";
    }


    /**
     * Copies the object except sets its value at the max limit of the parameter.
     */
    public ParamValue copyAtMax(){
    	// Starts from an UNDEFINED_PARAMETER instance and overwrites its fields, so no constructor
    	// lookup runs for the real parameter. radix and timeStep keep their defaults of 1 and 60.
    	ParamValue retval = new ParamValue();
    	
    	// Precision -3 would make checkRange on the copy return -1, so the copy gets -1 instead.
    	if (this.hecValue.precision() == -3){
    		retval.getHecValue().setPrecision(-1);
    	}
    	else{
    		retval.getHecValue().setPrecision(this.hecValue.precision());
    	}
    	retval.category = this.category;
    	retval.rangeIndex = this.rangeIndex;
    	retval.unitSystem = this.unitSystem;
    	retval.parameter = this.parameter;
    	retval.converter = this.converter;
    	
    	// Runs after precision, category and system are in place; the row's high bound goes to the
    	// base class setValue with 2 as its second argument.
    	retval.setValue(definitions[rangeIndex].getHighValue(), 2);
    	
    	return retval;
    }
    
    /**
     * Copies the object except sets its value at the min limit of the parameter.
     */
    public ParamValue copyAtMin(){
    	// Same steps as copyAtMax, except that the row's low bound is used.
    	ParamValue retval = new ParamValue();
    	
    	if (this.hecValue.precision() == -3){
    		retval.hecValue.setPrecision(-1);
    	}
    	else{
    		retval.hecValue.setPrecision(this.hecValue.precision());
    	}
    	retval.category = this.category;
    	retval.rangeIndex = this.rangeIndex;
    	retval.unitSystem = this.unitSystem;
    	retval.parameter = this.parameter;
    	retval.converter = this.converter;
    	
    	retval.setValue(definitions[rangeIndex].getLowValue(), 2);
    	
    	return retval;
    }
    
    /**
     * A ParamValue is equal when the parameters match and the base class finds the two equal. A
     * bare HecDouble is compared with the held number only, ignoring parameter and unit system.
     * Anything else is left to the base class.
     */
    @Override
    public boolean equals(Object obj){
    	if (obj == null){
    		return false;
    	} else{
    		if (obj instanceof ParamValue){
    			ParamValue pv = (ParamValue)obj;
    			if (this.parameter.matches(pv.getParam()) && super.equals(pv)){
    				return true;
    			} else {
    				return false;
    			}
    		} else if (obj instanceof HecDouble){
    			HecDouble hd = (HecDouble)obj;
    			if (this.hecValue.equals(hd)){
    				return true;
    			} else {
    				return false;
    			}
    		} else {
    			return super.equals(obj);
    		}
    	}
    }
    
    public double getDoubleValue(){
    	// Returns the number in whatever unit system it is currently held, without conversion.
    	return this.hecValue.value();
    }
    
    /**
     * Returns 1 when the value is per hour and 2 when it is per time step; getRateForm and
     * getStandardForm read it so they never scale twice.
     */
    public int getRadix() { return radix; }

    /** Records the form the value is in; the value itself is not changed. */
    public void setRadix(int radix) { this.radix = radix; }

    /** Time step in minutes between the standard (per hour) and rate (per time step) forms. */
    public void setTimeStep(int minutes) {
    	// Zero or negative steps are ignored, which keeps the division in getStandardForm from
    	// dividing by zero.
    	if (minutes > 0) timeStep = minutes;
    }

    /** A copy holding the value per time step. */
    public ParamValue getRateForm() {
    	// Works on a copy, so this value is untouched. It scales only a defined value not already
    	// in rate form: 6 per hour at a 15-minute step becomes 6 × 15 / 60 = 1.5. An undefined
    	// value is relabelled without scaling.
    	ParamValue pv = new ParamValue(this);
    	if (radix != 2 && isDefined()) pv.getHecValue().set(getDoubleValue() * timeStep / 60.0);
    	pv.radix = 2;
    	return pv;
    }

    /** A copy holding the value per hour. */
    public ParamValue getStandardForm() {
    	ParamValue pv = new ParamValue(this);
    	// Inverse scaling: 1.5 per 15-minute step becomes 1.5 × 60 / 15 = 6. The precision stays
    	// as the copy constructor copied it.
    	if (radix == 2 && isDefined()) pv.getHecValue().set(getDoubleValue() * 60.0 / timeStep);
    	pv.radix = 1;
    	return pv;
    }

    public int getIntValue(){
    	// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Values beyond the int
    	// range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0.
    	return (int)(this.hecValue.value());
    }
    
    /**
     * Returns the a string format of the value using the display mode.
     */
    @Override
    public String toString(){
    	// Uses displayMode, which starts at 1, the default-locale symbols.
    	return format(this.displayMode);
    }
    
    
    /**
     * Returns a formatted string value for the given mode.
     */
    public String format(int mode) {
    	// Empty text is the result for an undefined value, for an unknown mode, and for mode 2
    	// while fallbackSymbols is null.
    	String value="";

		// Modes 4 and 3 both use US symbols and differ only in the boolean they pass to
		// HecDouble.string.
		if(mode == 4) {
			if(this.hecValue.isDefined()) {
				value = this.hecValue.string(true, ParamValue.usSymbols);
			}
		}
		else if(mode == 3) {
			if(this.hecValue.isDefined()) {
				value = this.hecValue.string(false, ParamValue.usSymbols);
			}
		}
		else if(mode == 2) {
			if(this.hecValue.isDefined() && ParamValue.fallbackSymbols != null) {
				value = this.hecValue.string(false, ParamValue.fallbackSymbols);
			}
		}
		else if(mode == 1) {
			if(this.hecValue.isDefined()) {
				value = this.hecValue.string(false, ParamValue.localSymbols);
			}
		}
		else if (mode == 0) {
			// Mode 0 ignores the precision and gives Java's full double text: 2.5 becomes '2.5',
			// and 1.0E8 stays in exponent form.
			if(this.hecValue.isDefined()){
				value = String.valueOf(this.hecValue.value());
			}
		}
		
		return value;
	}
    
	

    /**
     * Parses text that holds a value in the unit system valueSystem; the value is kept in this
     * value's own system. Returns the status of parseValue(String).
     */
    public int parseValue(String value, int valueSystem)
    {
        // The current system is saved, so the text is parsed and range-checked as if it were held
        // in valueSystem.
        int system = unitSystem;
        unitSystem = valueSystem;
        int status = parseValue(value);
        // The system is restored through setUnitSystem rather than by the plain assignment used
        // above. The returned status is still the one computed in valueSystem.
        setUnitSystem(system);
        return status;
    }

    /** Compared in one unit system; false when either value is undefined. */
    public boolean isGreaterThan(ParamValue other)
    {
        // Both sides are converted to system 2 before comparing, so values held in different
        // systems are compared in one system. && stops before convert runs when either value is
        // undefined.
        return isDefined() && other.isDefined() && convert(2).value() > other.convert(2).value();
    }

    public boolean isGreaterThan(double value)
    {
        // Compares the held number directly, with no conversion, so the argument must be in this
        // value's current unit system.
        return isDefined() && hecValue.value() > value;
    }

    public boolean isLessThan(ParamValue other)
    {
        // Mirror of isGreaterThan; equal values are neither greater nor less.
        return isDefined() && other.isDefined() && convert(2).value() < other.convert(2).value();
    }

    /** Formats the value in the given mode, as format. */
    public String formatValue(int mode) {
    	return format(mode);
    }

    /** A value inside the valid range of its parameter. */
    public boolean isValid() {
    	// Any nonzero checkRange status counts as invalid: -1, -2 and -3 as well as values out of
    	// range.
    	return checkRange() == 0;
    }

    public String getUnits() {
    	return currentUnitLabel();
    }

    public String getUnitsLabel() {
    	return currentUnitLabel();
    }

    public String getUnitLabel() {
    	return currentUnitLabel();
    }

    /**
     * Returns the same status codes as parseValue(String) and parses in the current unit system.
     */
    public int parse(String value) {
    	return parseValue(value);
    }

    public int setValue(String value) {
    	return parseValue(value);
    }
}
