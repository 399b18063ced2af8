/*
 * Builds a fixed catalogue of parameter-type singletons during class initialization, each pairing
 * a sequential integer ordinal with a display label. Static initializers run top to bottom: the
 * counter is set to 0, the registry set is created, and then each constant's initializer passes
 * the current counter value to the private constructor and post-increments it. The constructor
 * stores the ordinal and label and inserts the new object into the registry, whose HashSet
 * bookkeeping depends on the equals and hashCode defined here. Every comparison looks at the
 * ordinal alone, and the label is only what toString shows. The first use of any constant from
 * another class triggers this whole initialization, creating all of them at once.
 */
package hms;

import java.util.HashSet;
import java.util.Set;

/**
 * Fixed set of named parameter types. Instances are compared by their ordinal,
 * which is assigned in declaration order.
 */
public class ParameterType2 {
	
	/**
	 * Must stay declared, and so initialized, before the constants below. Java runs static
	 * initializers in textual order, and each constant reads and then increments this counter as
	 * it is built. After the last constant it holds 224, the number of instances.
	 */
	private static int nextOrdinal = 0;

	/**
	 * Position in declaration order, from 0 for UNDEFINED_PARAMETER up to 223 for
	 * LIQUID_WATER_CONTENT, and the sole input to matches, equals and hashCode. It is set once in
	 * the constructor and the shown code never changes it. Because it comes from source order, a
	 * given constant keeps the same value from run to run only as long as the list above it is
	 * unchanged.
	 */
	private int ordinal;
	
	/**
	 * Display text returned by toString. No comparison reads it, so two constants are told apart
	 * by ordinal even if their labels were identical.
	 */
	private String label;
	
	/**
	 * Same test as equals, but with a typed argument and without the identity, null or class
	 * checks. A null argument throws NullPointerException when other.ordinal is read, so callers
	 * must pass a real instance. For example, AREA.matches(STORM_AREA) compares 1 with 2 and
	 * returns false.
	 */
	public boolean matches ( ParameterType2 other ) {
		// Each constant drew a different counter value, so for two of the constants below this is
		// true exactly when both references are the same field.
		if (this.ordinal == other.ordinal) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Keeps the equals contract. It is reflexive through the identity check, returns false for
	 * null or any other runtime class, and otherwise applies the same ordinal test as matches.
	 */
	@Override
	public boolean equals ( Object o ) {
		// Shortcut: a reference compared with itself necessarily has the same ordinal, so no cast
		// or field read is needed.
		if (this == o)
			return true;
		// The null test must come first, because o.getClass() on null would throw. Using
		// getClass() instead of instanceof means that only an object whose runtime class is
		// exactly ParameterType2 can compare equal, which also keeps the relation symmetric.
		if ((o == null) || (getClass () != o.getClass())) {
			return false;
		}
		
		// The cast cannot throw ClassCastException here, because the class check above has already
		// passed.
		ParameterType2 other = (ParameterType2)o;
		// For example, equals(AREA) on AREA's field compares 1 with 1 and returns true, while
		// comparing UNDEFINED_PARAMETER with AREA compares 0 with 1 and returns false.
		if (this.ordinal == other.ordinal) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Must agree with equals for the registry's HashSet to keep each instance as a distinct entry.
	 * Any change to what equals compares has to be mirrored here.
	 */
	@Override
	public int hashCode () {
		// Consistent with equals because both use only ordinal. The constants get distinct hashes
		// 0 to 223, for example AREA hashes to 1.
		return ordinal;
	}
	
	/**
	 * Shows the label given at construction, so SCS_LAG prints as "SCS Lag" and
	 * UNDEFINED_PARAMETER as "Undefined Parameter". The ordinal never appears in this text.
	 */
	@Override
	public String toString () {
		return label;
	}
	
	/**
	 * registry of all defined parameter types
	 */
	private static Set registry = new HashSet ();
	
	/**
	 * Private, so outside classes cannot call it, and new instances come from the initializers in
	 * this class. Each call receives the counter value that was current when its own initializer
	 * ran, because nextOrdinal++ yields the old value before incrementing.
	 */
	private ParameterType2 ( int ordinal, String label ) {
		// Must be assigned before the registry insertion below, because HashSet.add calls hashCode
		// and equals on this object, and both read ordinal. If the insertion ran first, every
		// object would still carry the default 0, would look equal to the others, and the set
		// would keep just the first one.
		this.ordinal = ordinal;
		this.label = label;
		// Runs while the class is still being initialized, so registry must already hold a set.
		// Its initializer is written above the constants and therefore runs before them; moved
		// below them, it would still be null here and this call would throw NullPointerException.
		// Since every constant has a distinct ordinal, none is rejected as a duplicate, and the
		// set ends with 224 entries.
		registry.add (this);
	}
	
	/**
	 * As the first constant initializer, it reads the counter at 0 and leaves it at 1, which is
	 * why this constant owns ordinal 0. Declaring any constant above it would push it to 1.
	 */
	public final static ParameterType2 UNDEFINED_PARAMETER = new ParameterType2 (nextOrdinal++, "Undefined Parameter");
	
	/**
	 * From here each line takes the next counter value: AREA gets 1, STORM_AREA 2, and so on down
	 * to WEIR_LENGTH at 218. Inserting, removing or reordering a line shifts the ordinal, and so
	 * the hashCode, of every constant after it.
	 */
	public final static ParameterType2 AREA = new ParameterType2 (nextOrdinal++, "Area");
	public final static ParameterType2 STORM_AREA = new ParameterType2 (nextOrdinal++, "Storm Area");
	public final static ParameterType2 ANTECEDENT_TEMPERATURE_INDEX = new ParameterType2 (nextOrdinal++, "Antecedent Temperature Index");
	public final static ParameterType2 BASEFLOW_LIMIT = new ParameterType2 (nextOrdinal++, "Baseflow Limit");
	public final static ParameterType2 BOUSSINESQ_CHARACTERISTIC_LENGTH = new ParameterType2 (nextOrdinal++, "Boussinesq Characteristic Length");
	public final static ParameterType2 BOUSSINESQ_HYDRAULIC_CONDUCTIVITY = new ParameterType2 (nextOrdinal++, "Boussinesq Hydraulic Conductivity");
	public final static ParameterType2 BOUSSINESQ_POROSITY = new ParameterType2 (nextOrdinal++, "Boussinesq Porosity");
	public final static ParameterType2 BREACH_ELEVATION = new ParameterType2 (nextOrdinal++, "Breach Elevation");
	public final static ParameterType2 BREACH_SIDE_SLOPE = new ParameterType2 (nextOrdinal++, "Breach Side Slope");
	public final static ParameterType2 BREACH_DEVELOPMENT_TIME = new ParameterType2 (nextOrdinal++, "Breach Development Time");
	public final static ParameterType2 BREACH_WIDTH = new ParameterType2 (nextOrdinal++, "Breach Width");
	public final static ParameterType2 CURB_DENSITY = new ParameterType2 (nextOrdinal++, "Curb Density");
	public final static ParameterType2 INITIAL_TIME = new ParameterType2 (nextOrdinal++, "Initial Time");
	public final static ParameterType2 HALF_BUILD_UP_TIME = new ParameterType2 (nextOrdinal++, "Half Build-Up Time");
	public final static ParameterType2 INITIAL_SEDIMENT_BUILD_UP = new ParameterType2 (nextOrdinal++, "Initial Sediment Build-Up");
	public final static ParameterType2 MAXIMUM_SEDIMENT_BUILD_UP = new ParameterType2 (nextOrdinal++, "Maximum Sediment Build-Up");
	public final static ParameterType2 SWEEP_AVAILABLE = new ParameterType2 (nextOrdinal++, "Sweep Available");
	public final static ParameterType2 SWEEP_EFFICIENCY = new ParameterType2 (nextOrdinal++, "Sweep Efficiency");
	public final static ParameterType2 WASH_OFF_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Wash-Off Coefficient");
	public final static ParameterType2 SWEEP_INTERVAL = new ParameterType2 (nextOrdinal++, "Sweep Interval");
	public final static ParameterType2 CHANNEL_ELEVATION = new ParameterType2 (nextOrdinal++, "Channel Elevation");
	public final static ParameterType2 CHANNEL_ENERGY_SLOPE = new ParameterType2 (nextOrdinal++, "Channel Energy Slope");
	public final static ParameterType2 CHANNEL_LENGTH = new ParameterType2 (nextOrdinal++, "Channel Length");
	public final static ParameterType2 CHANNEL_LOSS_FLOW_RATE = new ParameterType2 (nextOrdinal++, "Channel Loss Flow Rate");
	public final static ParameterType2 CHANNEL_LOSS_FRACTION = new ParameterType2 (nextOrdinal++, "Channel Loss Fraction");
	public final static ParameterType2 CHANNEL_LOSS_PERCOLATION_RATE = new ParameterType2 (nextOrdinal++, "Channel Loss Percolation Rate");
	public final static ParameterType2 CHANNEL_SIDE_SLOPE = new ParameterType2 (nextOrdinal++, "Channel Side Slope");
	public final static ParameterType2 CHANNEL_STATION = new ParameterType2 (nextOrdinal++, "Channel Station");
	public final static ParameterType2 CHANNEL_WIDTH = new ParameterType2 (nextOrdinal++, "Channel Width");
	public final static ParameterType2 CHANNEL_SHAPE = new ParameterType2 (nextOrdinal++, "Channel Shape");
	public final static ParameterType2 CHANNEL_CROSS_SECTION = new ParameterType2 (nextOrdinal++, "Channel Cross Section");
	public final static ParameterType2 CHANNEL_STORAGE_CURVE = new ParameterType2 (nextOrdinal++, "Channel Storage Curve");
	public final static ParameterType2 CHANNEL_RATING_CURVE = new ParameterType2 (nextOrdinal++, "Channel Rating Curve");
	public final static ParameterType2 CHANNEL_INFLOW_EQUALS_OUTFLOW = new ParameterType2 (nextOrdinal++, "Channel Inflow Equals Outflow");
	public final static ParameterType2 CLARK_R = new ParameterType2 (nextOrdinal++, "Clark R");
	public final static ParameterType2 CLARK_TC = new ParameterType2 (nextOrdinal++, "Clark TC");
	public final static ParameterType2 COLD_CONTENT = new ParameterType2 (nextOrdinal++, "Cold Content");
	/**
	 * Worked position: this line is the 38th after AREA's line, so NUMBER_CULVERT_BARRELS receives
	 * ordinal 1 + 37 = 38.
	 */
	public final static ParameterType2 NUMBER_CULVERT_BARRELS = new ParameterType2 (nextOrdinal++, "Number Culvert Barrels");
	public final static ParameterType2 CULVERT_BOTTOM_DEPTH = new ParameterType2 (nextOrdinal++, "Culvert Bottom Depth");
	public final static ParameterType2 CULVERT_BOTTOM_N = new ParameterType2 (nextOrdinal++, "Culvert Bottom N");
	public final static ParameterType2 CULVERT_CHART_NUMBER = new ParameterType2 (nextOrdinal++, "Culvert Chart Number");
	public final static ParameterType2 CULVERT_DIAMETER = new ParameterType2 (nextOrdinal++, "Culvert Diameter");
	public final static ParameterType2 CULVERT_FILL_DEPTH = new ParameterType2 (nextOrdinal++, "Culvert Fill Depth");
	public final static ParameterType2 CULVERT_INVERT_ELEVATION = new ParameterType2 (nextOrdinal++, "Culvert Invert Elevation");
	public final static ParameterType2 CULVERT_LENGTH = new ParameterType2 (nextOrdinal++, "Culvert Length");
	public final static ParameterType2 CULVERT_LOSS_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Culvert Loss Coefficient");
	public final static ParameterType2 CULVERT_MANNINGS_N = new ParameterType2 (nextOrdinal++, "Culvert Manning's N");
	public final static ParameterType2 CULVERT_RISE = new ParameterType2 (nextOrdinal++, "Culvert Rise");
	public final static ParameterType2 CULVERT_SCALE_NUMBER = new ParameterType2 (nextOrdinal++, "Culvert Scale Number");
	public final static ParameterType2 CULVERT_SPAN = new ParameterType2 (nextOrdinal++, "Culvert Span");
	public final static ParameterType2 CUMULATIVE_INFILTRATION = new ParameterType2 (nextOrdinal++, "Cumulative Infiltration");
	public final static ParameterType2 DC_INITIAL_DEFICIT = new ParameterType2 (nextOrdinal++, "DC Initial Deficit");
	public final static ParameterType2 DC_INITIAL_DEFICIT_SCALE = new ParameterType2 (nextOrdinal++, "DC Initial Deficit Scale");
	public final static ParameterType2 DC_MAX_DEFICIT = new ParameterType2 (nextOrdinal++, "DC Max Deficit");
	public final static ParameterType2 DC_MAX_DEFICIT_SCALE = new ParameterType2 (nextOrdinal++, "DC Max Deficit Scale");
	public final static ParameterType2 DC_MOISTURE_INCREMENT = new ParameterType2 (nextOrdinal++, "DC Moisture Increment");
	public final static ParameterType2 DC_MOISTURE_SCALE_FACTOR = new ParameterType2 (nextOrdinal++, "DC Moisture Scale Factor");
	public final static ParameterType2 DC_RECOVERY_FACTOR = new ParameterType2 (nextOrdinal++, "DC Recovery Factor");
	public final static ParameterType2 DC_RECOVERY_RATE = new ParameterType2 (nextOrdinal++, "DC Recovery Rate");
	public final static ParameterType2 DC_PERC_RATE = new ParameterType2 (nextOrdinal++, "DC Perc Rate");
	public final static ParameterType2 DC_PERC_RATE_SCALE = new ParameterType2 (nextOrdinal++, "DC Perc Rate Scale");
	public final static ParameterType2 DC_IMPERVIOUS_SCALE = new ParameterType2 (nextOrdinal++, "DC Impervious Scale");
	public final static ParameterType2 DECAY_FACTOR = new ParameterType2 (nextOrdinal++, "Decay Factor");
	public final static ParameterType2 DIVERSION_VOLUME = new ParameterType2 (nextOrdinal++, "Diversion Volume");
	public final static ParameterType2 ELEVATION_PARAM = new ParameterType2 (nextOrdinal++, "Elevation Param");
	public final static ParameterType2 ET_COEF = new ParameterType2 (nextOrdinal++, "ET Coef");
	public final static ParameterType2 ET_EVAP = new ParameterType2 (nextOrdinal++, "ET Evap");
	public final static ParameterType2 PRECIP_EXPONENT = new ParameterType2 (nextOrdinal++, "Precip Exponent");
	public final static ParameterType2 LOSS_COEFFICIENT_RATIO = new ParameterType2 (nextOrdinal++, "Loss Coefficient Ratio");
	public final static ParameterType2 START_LOSS_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Start Loss Coefficient");
	public final static ParameterType2 INITIAL_RANGE = new ParameterType2 (nextOrdinal++, "Initial Range");
	/**
	 * Worked position: FLOW sits 71 lines after AREA, so it receives ordinal 1 + 71 = 72 and
	 * hashes to 72.
	 */
	public final static ParameterType2 FLOW = new ParameterType2 (nextOrdinal++, "Flow");
	public final static ParameterType2 FREQUENCY = new ParameterType2 (nextOrdinal++, "Frequency");
	public final static ParameterType2 GA_HYDRAULIC_CONDUCTIVITY = new ParameterType2 (nextOrdinal++, "GA Hydraulic Conductivity");
	public final static ParameterType2 GA_MOISTURE_DEFICIT = new ParameterType2 (nextOrdinal++, "GA Moisture Deficit");
	public final static ParameterType2 GA_WETTING_FRONT_SUCTION = new ParameterType2 (nextOrdinal++, "GA Wetting Front Suction");
	public final static ParameterType2 GATE_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Gate Coefficient");
	public final static ParameterType2 GATE_HEAD_EXPONENT = new ParameterType2 (nextOrdinal++, "Gate Head Exponent");
	public final static ParameterType2 GATE_OPENING = new ParameterType2 (nextOrdinal++, "Gate Opening");
	public final static ParameterType2 GATE_OPENING_EXPONENT = new ParameterType2 (nextOrdinal++, "Gate Opening Exponent");
	public final static ParameterType2 GATE_TRUNNION_EXPONENT = new ParameterType2 (nextOrdinal++, "Gate Trunnion Exponent");
	public final static ParameterType2 GATE_TRUNNION_HEIGHT = new ParameterType2 (nextOrdinal++, "Gate Trunnion Height");
	public final static ParameterType2 GATE_WIDTH = new ParameterType2 (nextOrdinal++, "Gate Width");
	public final static ParameterType2 GROUNDMELT = new ParameterType2 (nextOrdinal++, "Groundmelt");
	public final static ParameterType2 INTERCEPTION = new ParameterType2 (nextOrdinal++, "Interception");
	public final static ParameterType2 LAG_TIME_LAG = new ParameterType2 (nextOrdinal++, "Lag Time Lag");
	public final static ParameterType2 STRADDLE_STAGGER_TIME_LAG = new ParameterType2 (nextOrdinal++, "Straddle Stagger Time Lag");
	public final static ParameterType2 STRADDLE_STAGGER_TIME_SPAN = new ParameterType2 (nextOrdinal++, "Straddle Stagger Time Span");
	public final static ParameterType2 LAPSE_RATE = new ParameterType2 (nextOrdinal++, "Lapse Rate");
	public final static ParameterType2 LINEAR_RES_1 = new ParameterType2 (nextOrdinal++, "Linear Res 1");
	public final static ParameterType2 LINEAR_RES_2 = new ParameterType2 (nextOrdinal++, "Linear Res 2");
	public final static ParameterType2 LOSS_CONSTANT_RATE = new ParameterType2 (nextOrdinal++, "Loss Constant Rate");
	public final static ParameterType2 LOSS_INITIAL = new ParameterType2 (nextOrdinal++, "Loss Initial");
	public final static ParameterType2 MANNINGS_N = new ParameterType2 (nextOrdinal++, "Mannings N");
	public final static ParameterType2 MANNINGS_N_LEFT = new ParameterType2 (nextOrdinal++, "Mannings N Left");
	public final static ParameterType2 MANNINGS_N_RIGHT = new ParameterType2 (nextOrdinal++, "Mannings N Right");
	public final static ParameterType2 MELT_RATE = new ParameterType2 (nextOrdinal++, "Melt Rate");
	public final static ParameterType2 MUSK_K = new ParameterType2 (nextOrdinal++, "Musk K");
	public final static ParameterType2 MUSK_X = new ParameterType2 (nextOrdinal++, "Musk X");
	public final static ParameterType2 MUSK_STEPS = new ParameterType2 (nextOrdinal++, "Musk Steps");
	public final static ParameterType2 NUMBER_GATES = new ParameterType2 (nextOrdinal++, "Number Gates");
	public final static ParameterType2 NUMBER_STEPS = new ParameterType2 (nextOrdinal++, "Number Steps");
	public final static ParameterType2 SMA_NUMBER_STEPS = new ParameterType2 (nextOrdinal++, "SMA Number Steps");
	public final static ParameterType2 N_VALUE_RATIO = new ParameterType2 (nextOrdinal++, "N Value Ratio");
	public final static ParameterType2 OGEE_APPROACH_DEPTH = new ParameterType2 (nextOrdinal++, "Ogee Approach Depth");
	public final static ParameterType2 OGEE_APPROACH_LOSS = new ParameterType2 (nextOrdinal++, "Ogee Approach Loss");
	public final static ParameterType2 OGEE_APRON_ELEVATION = new ParameterType2 (nextOrdinal++, "Ogee Apron Elevation");
	public final static ParameterType2 OGEE_APRON_WIDTH = new ParameterType2 (nextOrdinal++, "Ogee Apron Width");
	public final static ParameterType2 OGEE_DESIGN_HEAD = new ParameterType2 (nextOrdinal++, "Ogee Design Head");
	public final static ParameterType2 OGEE_NUMBER_ABUTMENTS = new ParameterType2 (nextOrdinal++, "Ogee Number Abutments");
	public final static ParameterType2 ORIFICE_AREA = new ParameterType2 (nextOrdinal++, "Orifice Area");
	public final static ParameterType2 ORIFICE_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Orifice Coefficient");
	public final static ParameterType2 ORIFICE_ELEVATION = new ParameterType2 (nextOrdinal++, "Orifice Elevation");
	/**
	 * Continuing the same count, PERCENT receives ordinal 114, and PERCENT_AREA on the next line
	 * receives 115.
	 */
	public final static ParameterType2 PERCENT = new ParameterType2 (nextOrdinal++, "Percent");
	public final static ParameterType2 PERCENT_AREA = new ParameterType2 (nextOrdinal++, "Percent Area");
	public final static ParameterType2 PERCENT_CAPACITY = new ParameterType2 (nextOrdinal++, "Percent Capacity");
	public final static ParameterType2 CANOPY_PERCENT_CAPACITY = new ParameterType2 (nextOrdinal++, "Canopy Percent Capacity");
	public final static ParameterType2 SURFACE_PERCENT_CAPACITY = new ParameterType2 (nextOrdinal++, "Surface Percent Capacity");
	public final static ParameterType2 SOIL_PERCENT_CAPACITY = new ParameterType2 (nextOrdinal++, "Soil Percent Capacity");
	public final static ParameterType2 GW1_PERCENT_CAPACITY = new ParameterType2 (nextOrdinal++, "GW1 Percent Capacity");
	public final static ParameterType2 GW2_PERCENT_CAPACITY = new ParameterType2 (nextOrdinal++, "GW2 Percent Capacity");
	public final static ParameterType2 PERCENT_IMPERVIOUS_AREA = new ParameterType2 (nextOrdinal++, "Percent Impervious Area");
	public final static ParameterType2 PIPING_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Piping Coefficient");
	public final static ParameterType2 PRECIPITATION_RATE_PER_DAY = new ParameterType2 (nextOrdinal++, "Precipitation Rate per Day");
	public final static ParameterType2 PRECIPITATION_PARAM = new ParameterType2 (nextOrdinal++, "Precipitation Param");
	public final static ParameterType2 PRECIPITATION_SEARCH = new ParameterType2 (nextOrdinal++, "Precipitation Search");
	public final static ParameterType2 PRIESTLEY_TAYLOR_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Priestley-Taylor Coefficient");
	public final static ParameterType2 PUMP_COUNT = new ParameterType2 (nextOrdinal++, "Pump Count");
	public final static ParameterType2 PUMP_ELEVATION = new ParameterType2 (nextOrdinal++, "Pump Elevation");
	public final static ParameterType2 PUMP_HEAD_LOSS = new ParameterType2 (nextOrdinal++, "Pump Head Loss");
	public final static ParameterType2 PUMP_RUN_TIME = new ParameterType2 (nextOrdinal++, "Pump Run Time");
	public final static ParameterType2 PUMP_SWITCH_ELEVATION = new ParameterType2 (nextOrdinal++, "Pump Switch Elevation");
	/**
	 * RATIO receives ordinal 133. Even though the label "Ratio" also appears inside longer labels
	 * such as "Loss Coefficient Ratio", the two constants differ by ordinal.
	 */
	public final static ParameterType2 RATIO = new ParameterType2 (nextOrdinal++, "Ratio");
	public final static ParameterType2 RECESSION_FACTOR = new ParameterType2 (nextOrdinal++, "Recession Factor");
	public final static ParameterType2 RECESSION_FLOW_TO_PEAK = new ParameterType2 (nextOrdinal++, "Recession Flow To Peak");
	public final static ParameterType2 RECESSION_INITIAL_FLOW = new ParameterType2 (nextOrdinal++, "Recession Initial Flow");
	public final static ParameterType2 RECESSION_INITIAL_RATE = new ParameterType2 (nextOrdinal++, "Recession Initial Rate");
	public final static ParameterType2 RECESSION_THRESHOLD_FLOW = new ParameterType2 (nextOrdinal++, "Recession Threshold Flow");
	public final static ParameterType2 RESERVOIR_ALLOWABLE_DISCHARGE = new ParameterType2 (nextOrdinal++, "Reservoir Allowable Discharge");
	public final static ParameterType2 RESERVOIR_AREA = new ParameterType2 (nextOrdinal++, "Reservoir Area");
	public final static ParameterType2 RESERVOIR_ELEVATION = new ParameterType2 (nextOrdinal++, "Reservoir Elevation");
	public final static ParameterType2 RESERVOIR_OUTFLOW = new ParameterType2 (nextOrdinal++, "Reservoir Outflow");
	public final static ParameterType2 RESERVOIR_STORAGE = new ParameterType2 (nextOrdinal++, "Reservoir Storage");
	public final static ParameterType2 RESERVOIR_STORAGE_CAPACITY = new ParameterType2 (nextOrdinal++, "Reservoir Storage Capacity");
	public final static ParameterType2 SCALE_FACTOR = new ParameterType2 (nextOrdinal++, "Scale Factor");
	/**
	 * SCS_CURVE_NUMBER receives ordinal 146. Adding a constant anywhere above this line would make
	 * it 147.
	 */
	public final static ParameterType2 SCS_CURVE_NUMBER = new ParameterType2 (nextOrdinal++, "SCS Curve Number");
	public final static ParameterType2 SCS_INITIAL_ABSTRACTION = new ParameterType2 (nextOrdinal++, "SCS Initial Abstraction");
	public final static ParameterType2 SCS_INITIAL_ABSTRACTION_RATIO = new ParameterType2 (nextOrdinal++, "SCS Initial Abstraction Ratio");
	public final static ParameterType2 SCS_LAG = new ParameterType2 (nextOrdinal++, "SCS Lag");
	public final static ParameterType2 SCS_POTENTIAL_RETENTION_SCALE_FACTOR = new ParameterType2 (nextOrdinal++, "SCS Potential Retention Scale Factor");
	public final static ParameterType2 SEDIMENT_BED_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Sediment Bed Coefficient");
	public final static ParameterType2 SEDIMENT_BED_DEPTH = new ParameterType2 (nextOrdinal++, "Sediment Bed Depth");
	public final static ParameterType2 SEDIMENT_BED_WIDTH = new ParameterType2 (nextOrdinal++, "Sediment Bed Width");
	public final static ParameterType2 SEDIMENT_DISPERSION_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Sediment Dispersion Coefficient");
	public final static ParameterType2 SEDIMENT_EROSION_RATE = new ParameterType2 (nextOrdinal++, "Sediment Erosion Rate");
	public final static ParameterType2 SEDIMENT_GRAIN_SIZE = new ParameterType2 (nextOrdinal++, "Sediment Grain Size");
	public final static ParameterType2 SEDIMENT_RETENTION_TIME = new ParameterType2 (nextOrdinal++, "Sediment Retention Time");
	public final static ParameterType2 SEDIMENT_SHEAR_STRESS = new ParameterType2 (nextOrdinal++, "Sediment Shear Stress");
	public final static ParameterType2 SEDIMENT_SPECIFIC_GRAVITY = new ParameterType2 (nextOrdinal++, "Sediment Specific Gravity");
	public final static ParameterType2 SEDIMENT_TRAVEL_TIME = new ParameterType2 (nextOrdinal++, "Sediment Travel Time");
	public final static ParameterType2 SEDIMENT_UNIT_WEIGHT = new ParameterType2 (nextOrdinal++, "Sediment Unit Weight");
	public final static ParameterType2 SEDIMENT_CONCENTRATION_EXPONENT = new ParameterType2 (nextOrdinal++, "Sediment Concentration Exponent");
	public final static ParameterType2 SGRAPH_LAG = new ParameterType2 (nextOrdinal++, "SGraph Lag");
	public final static ParameterType2 SMA_INFIL_RATE = new ParameterType2 (nextOrdinal++, "SMA Infil Rate");
	public final static ParameterType2 SMA_INFIL_RATE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA Infil Rate Gridname");
	public final static ParameterType2 SMA_PERC_RATE = new ParameterType2 (nextOrdinal++, "SMA Perc Rate");
	public final static ParameterType2 SMA_SOIL_PERC_RATE = new ParameterType2 (nextOrdinal++, "SMA Soil Perc Rate");
	public final static ParameterType2 SMA_GW1_PERC_RATE = new ParameterType2 (nextOrdinal++, "SMA GW1 Perc Rate");
	public final static ParameterType2 SMA_GW2_PERC_RATE = new ParameterType2 (nextOrdinal++, "SMA GW2 Perc Rate");
	public final static ParameterType2 SMA_GW1_ROUTE_COEF = new ParameterType2 (nextOrdinal++, "SMA GW1 Route Coef");
	public final static ParameterType2 SMA_GW2_ROUTE_COEF = new ParameterType2 (nextOrdinal++, "SMA GW2 Route Coef");
	public final static ParameterType2 SMA_SOIL_PERC_RATE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA Soil Perc Rate Gridname");
	public final static ParameterType2 SMA_GW1_PERC_RATE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA GW1 Perc Rate Gridname");
	public final static ParameterType2 SMA_GW2_PERC_RATE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA GW2 Perc Rate Gridname");
	public final static ParameterType2 SMA_GW1_ROUTE_COEF_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA GW1 Route Coef Gridname");
	public final static ParameterType2 SMA_GW2_ROUTE_COEF_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA GW2 Route Coef Gridname");
	public final static ParameterType2 SMA_ROUTE_COEF = new ParameterType2 (nextOrdinal++, "SMA Route Coef");
	public final static ParameterType2 SMA_INITIAL_FLOW = new ParameterType2 (nextOrdinal++, "SMA Initial Flow");
	public final static ParameterType2 SMA_INITIAL_RATE = new ParameterType2 (nextOrdinal++, "SMA Initial Rate");
	public final static ParameterType2 SMA_STORAGE = new ParameterType2 (nextOrdinal++, "SMA Storage");
	public final static ParameterType2 SMA_CANOPY_STORAGE = new ParameterType2 (nextOrdinal++, "SMA Canopy Storage");
	public final static ParameterType2 SMA_SURFACE_STORAGE = new ParameterType2 (nextOrdinal++, "SMA Surface Storage");
	public final static ParameterType2 SMA_SOIL_STORAGE = new ParameterType2 (nextOrdinal++, "SMA Soil Storage");
	public final static ParameterType2 SMA_BLANK_STORAGE = new ParameterType2 (nextOrdinal++, "SMA  Storage");
	public final static ParameterType2 SMA_GW1_STORAGE = new ParameterType2 (nextOrdinal++, "SMA GW1 Storage");
	public final static ParameterType2 SMA_GW2_STORAGE = new ParameterType2 (nextOrdinal++, "SMA GW2 Storage");
	public final static ParameterType2 SMA_CANOPY_STORAGE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA Canopy Storage Gridname");
	public final static ParameterType2 SMA_SURFACE_STORAGE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA Surface Storage Gridname");
	public final static ParameterType2 SMA_SOIL_STORAGE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA Soil Storage Gridname");
	public final static ParameterType2 SMA_BLANK_STORAGE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA  Storage Gridname");
	public final static ParameterType2 SMA_GW1_STORAGE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA GW1 Storage Gridname");
	public final static ParameterType2 SMA_GW2_STORAGE_GRIDNAME = new ParameterType2 (nextOrdinal++, "SMA GW2 Storage Gridname");
	public final static ParameterType2 SNYDER_CP = new ParameterType2 (nextOrdinal++, "Snyder CP");
	public final static ParameterType2 SNYDER_TP = new ParameterType2 (nextOrdinal++, "Snyder TP");
	public final static ParameterType2 SP_SATURATED_CONDUCTIVITY = new ParameterType2 (nextOrdinal++, "SP Saturated Conductivity");
	public final static ParameterType2 SP_INIT_WATER_CONTENT = new ParameterType2 (nextOrdinal++, "SP Init Water Content");
	public final static ParameterType2 SP_RES_WATER_CONTENT = new ParameterType2 (nextOrdinal++, "SP Res Water Content");
	public final static ParameterType2 SP_SAT_WATER_CONTENT = new ParameterType2 (nextOrdinal++, "SP Sat Water Content");
	public final static ParameterType2 SP_BUBBLING_PRESSURE = new ParameterType2 (nextOrdinal++, "SP Bubbling Pressure");
	public final static ParameterType2 SP_PORE_DISTRIBUTION = new ParameterType2 (nextOrdinal++, "SP Pore Distribution");
	public final static ParameterType2 SP_BETA_ZERO = new ParameterType2 (nextOrdinal++, "SP Beta Zero");
	public final static ParameterType2 SPILLWAY_ELEVATION = new ParameterType2 (nextOrdinal++, "Spillway Elevation");
	public final static ParameterType2 SPILLWAY_LENGTH = new ParameterType2 (nextOrdinal++, "Spillway Length");
	public final static ParameterType2 SNOW_WATER_EQUIV = new ParameterType2 (nextOrdinal++, "Snow Water Equiv");
	public final static ParameterType2 TAILWATER_STAGE = new ParameterType2 (nextOrdinal++, "Tailwater Stage");
	public final static ParameterType2 TEMPERATURE = new ParameterType2 (nextOrdinal++, "Temperature");
	public final static ParameterType2 TIME_LAG = new ParameterType2 (nextOrdinal++, "Time Lag");
	public final static ParameterType2 TIME_SPAN = new ParameterType2 (nextOrdinal++, "Time Span");
	public final static ParameterType2 TRANSPOSITION = new ParameterType2 (nextOrdinal++, "Transposition");
	public final static ParameterType2 USLE_COVER_FACTOR = new ParameterType2 (nextOrdinal++, "USLE Cover Factor");
	public final static ParameterType2 USLE_ERODIBILITY_FACTOR = new ParameterType2 (nextOrdinal++, "USLE Erodibility Factor");
	public final static ParameterType2 USLE_EROSION_CONTROL_FACTOR = new ParameterType2 (nextOrdinal++, "USLE Erosion Control Factor");
	public final static ParameterType2 USLE_LENGTH_SLOPE_FACTOR = new ParameterType2 (nextOrdinal++, "USLE Length-Slope Factor");
	public final static ParameterType2 WATER_CONTENT = new ParameterType2 (nextOrdinal++, "Water Content");
	public final static ParameterType2 WEIGHT = new ParameterType2 (nextOrdinal++, "Weight");
	public final static ParameterType2 WEIR_COEFFICIENT = new ParameterType2 (nextOrdinal++, "Weir Coefficient");
	public final static ParameterType2 WEIR_ELEVATION = new ParameterType2 (nextOrdinal++, "Weir Elevation");
	/**
	 * Last constant of the main run, taking ordinal 218 and leaving the counter at 219 for the
	 * block that follows.
	 */
	public final static ParameterType2 WEIR_LENGTH = new ParameterType2 (nextOrdinal++, "Weir Length");
	

	/**
	 * Continues the same counter, so these five take ordinals 219 to 223, and nextOrdinal
	 * ends at 224.
	 */
	public final static ParameterType2 UNITGRAPH_NAME = new ParameterType2 (nextOrdinal++, "UnitGraph Name");
	/**
	 * Reads 220 from the counter, because UNITGRAPH_NAME just above consumed 219.
	 */
	public final static ParameterType2 CURVENUMBER_NAME = new ParameterType2 (nextOrdinal++, "CurveNumber Name");
	public final static ParameterType2 TEMPERATURE_NAME = new ParameterType2 (nextOrdinal++, "Temperature Name");
	public final static ParameterType2 CULVERT_BOTTOM_ELEVATION = new ParameterType2 (nextOrdinal++, "Culvert Bottom Elevation");
	/**
	 * Last initializer in the class. Appending a new constant after this line would give it 224
	 * without moving any existing ordinal, whereas inserting it anywhere above would renumber
	 * everything that follows.
	 */
	public final static ParameterType2 LIQUID_WATER_CONTENT = new ParameterType2 (nextOrdinal++, "Liquid Water Content");
	
}
