/*
 * Defines a fixed set of optimization parameter selections as static constants, each pairing the
 * name written in trial files with a ParameterType2 constant. Every constructor call appends the
 * new selection to the static list all, so that list holds the constants in declaration order. A
 * static block then fills the labels map. getDisplayName uses that map to turn a selection into
 * its shown name through Messages, falling back to the file name. fromResourceName and
 * fromDisplayName scan all in order, accept either name ignoring case, and return the first
 * selection that matches.
 */
package hms.model.optimization;

import hms.Messages;
import hms.ParameterType2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters an optimization trial can search: the name written in trial files, the name
 * shown, and the parameter type that gives units and limits. The scale factors and multipliers
 * apply to all subbasins at once.
 */
public class ParameterSelection
{
	/**
	 * Must be declared, and so created, before the constants below. Static initializers run in
	 * text order and each constructor adds to this list, so declaring it after them would leave it
	 * null when the first constructor runs. Lookups depend on this order, since the earliest match
	 * wins.
	 */
	private static final List all = new ArrayList();

	/**
	 * The selection for no parameter. It carries ParameterType2.UNDEFINED_PARAMETER and has no
	 * label key, so its shown name is its file name, "None".
	 */
	public static final ParameterSelection NONE = new ParameterSelection("None", ParameterType2.UNDEFINED_PARAMETER);
	// loss, one subbasin
	public static final ParameterSelection CONSTANT_LOSS = new ParameterSelection("Constant Rate", ParameterType2.LOSS_CONSTANT_RATE);
	/**
	 * No label key is registered for this selection, so its shown name equals its file name,
	 * "Initial Loss". A lookup of that text returns this constant, not INITIAL_LOSS, whose name is
	 * "Initial Loss Scale Factor".
	 */
	public static final ParameterSelection RECOVERY_RATE = new ParameterSelection("Initial Loss", ParameterType2.LOSS_INITIAL);
	public static final ParameterSelection RECOVERY_FACTOR = new ParameterSelection("Deficit Recovery Factor", ParameterType2.DC_RECOVERY_FACTOR);
	public static final ParameterSelection LOSS_FRACTION = new ParameterSelection("Moisture Deficit", ParameterType2.GA_MOISTURE_DEFICIT);
	public static final ParameterSelection INITIAL_DEFICIT = new ParameterSelection("Initial Deficit", ParameterType2.DC_INITIAL_DEFICIT);
	public static final ParameterSelection MAX_DEFICIT = new ParameterSelection("Maximum Deficit", ParameterType2.DC_MAX_DEFICIT);
	public static final ParameterSelection IMPERVIOUS_SCALE = new ParameterSelection("Coefficient Ratio", ParameterType2.LOSS_COEFFICIENT_RATIO);
	public static final ParameterSelection IMPERVIOUS_FRACTION = new ParameterSelection("Initial Abstraction", ParameterType2.SCS_INITIAL_ABSTRACTION);
	public static final ParameterSelection DEFICIT_SCALE = new ParameterSelection("Initial Coefficient", ParameterType2.START_LOSS_COEFFICIENT);
	public static final ParameterSelection DEFICIT_RATE = new ParameterSelection("Deficit Constant Rate", ParameterType2.DC_PERC_RATE);
	public static final ParameterSelection CAPACITY_SCALE = new ParameterSelection("Initial Range", ParameterType2.INITIAL_RANGE);
	public static final ParameterSelection PERCOLATION_SCALE = new ParameterSelection("Precipitation Exponent", ParameterType2.PRECIP_EXPONENT);
	/**
	 * The label key registered for this selection is "Optparam_SCS_CN". Both lookups accept either
	 * "Curve Number" or the message text of that key.
	 */
	public static final ParameterSelection PERCENT_IMPERVIOUS = new ParameterSelection("Curve Number", ParameterType2.SCS_CURVE_NUMBER);
	public static final ParameterSelection SUCTION = new ParameterSelection("Wetting Front Suction", ParameterType2.GA_WETTING_FRONT_SUCTION);
	public static final ParameterSelection CONDUCTIVITY = new ParameterSelection("Hydraulic Conductivity", ParameterType2.GA_HYDRAULIC_CONDUCTIVITY);
	public static final ParameterSelection BETA_ZERO = new ParameterSelection("Beta Zero", ParameterType2.SP_BETA_ZERO);
	public static final ParameterSelection BUBBLING_PRESSURE = new ParameterSelection("Bubbling Pressure", ParameterType2.SP_BUBBLING_PRESSURE);
	public static final ParameterSelection SATURATED_CONDUCTIVITY = new ParameterSelection("Saturated Conductivity", ParameterType2.SP_SATURATED_CONDUCTIVITY);
	public static final ParameterSelection INITIAL_CONTENT = new ParameterSelection("Initial Water Content", ParameterType2.SP_INIT_WATER_CONTENT);
	public static final ParameterSelection PORE_DISTRIBUTION = new ParameterSelection("Pore Size Distribution", ParameterType2.SP_PORE_DISTRIBUTION);
	public static final ParameterSelection RESIDUAL_CONTENT = new ParameterSelection("Residual Water Content", ParameterType2.SP_RES_WATER_CONTENT);
	public static final ParameterSelection SATURATED_CONTENT = new ParameterSelection("Saturated Water Content", ParameterType2.SP_SAT_WATER_CONTENT);
	public static final ParameterSelection INFILTRATION_PARAM = new ParameterSelection("Maximum Infiltration", ParameterType2.SMA_INFIL_RATE);
	public static final ParameterSelection PERCOLATION_PARAM = new ParameterSelection("Impervious", ParameterType2.PERCENT_IMPERVIOUS_AREA);
	public static final ParameterSelection SOIL_MAX_STORAGE = new ParameterSelection("Soil Storage", ParameterType2.SMA_SOIL_STORAGE);
	public static final ParameterSelection SOIL_TENSION_STORAGE = new ParameterSelection("Tension Storage", ParameterType2.SMA_STORAGE);
	public static final ParameterSelection GW1_MAX_STORAGE = new ParameterSelection("GW 1 Storage", ParameterType2.SMA_GW1_STORAGE);
	public static final ParameterSelection GW2_MAX_STORAGE = new ParameterSelection("GW 2 Storage", ParameterType2.SMA_GW2_STORAGE);
	public static final ParameterSelection GW1_MAX_PERCOLATION = new ParameterSelection("GW 1 Percolation", ParameterType2.SMA_GW1_PERC_RATE);
	public static final ParameterSelection GW2_MAX_PERCOLATION = new ParameterSelection("GW 2 Percolation", ParameterType2.SMA_GW2_PERC_RATE);
	/**
	 * Shares ParameterType2.SMA_GW1_ROUTE_COEF with LAYER1_VALUE, and the next line shares
	 * SMA_GW2_ROUTE_COEF with LAYER2_VALUE. The two selections in each pair differ only by name
	 * and label key, so code that must tell them apart has to compare the selections themselves or
	 * their names, not their types.
	 */
	public static final ParameterSelection GW1_STORAGE_COEFFICIENT = new ParameterSelection("GW 1 Coefficient", ParameterType2.SMA_GW1_ROUTE_COEF);
	public static final ParameterSelection GW2_STORAGE_COEFFICIENT = new ParameterSelection("GW 2 Coefficient", ParameterType2.SMA_GW2_ROUTE_COEF);
	public static final ParameterSelection INFILTRATION_INDEX = new ParameterSelection("Initial Canopy Storage", ParameterType2.CANOPY_PERCENT_CAPACITY);
	public static final ParameterSelection PERCOLATION_INDEX = new ParameterSelection("Initial Surface Storage", ParameterType2.SURFACE_PERCENT_CAPACITY);
	public static final ParameterSelection SOIL_MAX_INFILTRATION = new ParameterSelection("Surface Storage", ParameterType2.SMA_SURFACE_STORAGE);
	public static final ParameterSelection SOIL_MAX_PERCOLATION = new ParameterSelection("Soil Percolation", ParameterType2.SMA_SOIL_PERC_RATE);
	public static final ParameterSelection INITIAL_SOIL_STORAGE = new ParameterSelection("Initial Soil Storage", ParameterType2.SOIL_PERCENT_CAPACITY);
	public static final ParameterSelection INITIAL_GW1_STORAGE = new ParameterSelection("Initial GW 1 Storage", ParameterType2.GW1_PERCENT_CAPACITY);
	public static final ParameterSelection INITIAL_GW2_STORAGE = new ParameterSelection("Initial GW 2 Storage", ParameterType2.GW2_PERCENT_CAPACITY);
	// loss, all subbasins
	public static final ParameterSelection INITIAL_LOSS = new ParameterSelection("Initial Loss Scale Factor", ParameterType2.SCALE_FACTOR);
	/**
	 * Every selection from here through GW2_STORAGE_COEFFICIENT_SCALE, and INITIAL_LOSS just
	 * above, is built with ParameterType2.SCALE_FACTOR. Their types are the same object, so only
	 * the name identifies which quantity is scaled.
	 */
	public static final ParameterSelection LOSS_RATE = new ParameterSelection("Loss Rate Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection INITIAL_DEFICIT_MULTIPLIER = new ParameterSelection("Initial Deficit Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection MAX_DEFICIT_MULTIPLIER = new ParameterSelection("Maximum Deficit Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection RECOVERY_MULTIPLIER = new ParameterSelection("Recovery Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection INITIAL_RANGE = new ParameterSelection("Initial Range Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection LOSS_COEFFICIENT_RATIO = new ParameterSelection("Coefficient Ratio Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection PRECIP_EXPONENT_FACTOR = new ParameterSelection("Precipitation Exponent Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection START_COEFFICIENT_FACTOR = new ParameterSelection("Initial Coefficient Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection INITIAL_CONTENT_FACTOR = new ParameterSelection("Initial Water Content Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SATURATED_CONTENT_FACTOR = new ParameterSelection("Saturated Water Content Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection RESIDUAL_CONTENT_FACTOR = new ParameterSelection("Residual Water Content Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection PORE_DISTRIBUTION_FACTOR = new ParameterSelection("Pore Size Distribution Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection BUBBLING_PRESSURE_FACTOR = new ParameterSelection("Bubbling Pressure Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SATURATED_CONDUCTIVITY_FACTOR = new ParameterSelection("Saturated Conductivity Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection BETA_ZERO_FACTOR = new ParameterSelection("Beta Zero Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection WETTING_FRONT_FACTOR = new ParameterSelection("Wetting Front Suction Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection MOISTURE_DEFICIT_FACTOR = new ParameterSelection("Moisture Deficit Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection CONDUCTIVITY_FACTOR = new ParameterSelection("Hydraulic Conductivity Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection ABSTRACTION_SCALE = new ParameterSelection("Initial Abstraction Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection AREA_SCALE = new ParameterSelection("Curve Number Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SCALE_FACTOR = new ParameterSelection("Potential Retention Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection INFILTRATION_RATE = new ParameterSelection("Maximum Infiltration Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection PERCOLATION_RATE = new ParameterSelection("Impervious Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SOIL_STORAGE_SCALE = new ParameterSelection("Initial Soil Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW1_STORAGE_SCALE = new ParameterSelection("Initial GW 1 Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW2_STORAGE_SCALE = new ParameterSelection("Initial GW 2 Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection INFILTRATION_LIMIT = new ParameterSelection("Initial Canopy Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection PERCOLATION_LIMIT = new ParameterSelection("Initial Surface Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SOIL_MAX_STORAGE_SCALE = new ParameterSelection("Soil Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SOIL_TENSION_SCALE = new ParameterSelection("Tension Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW1_MAX_STORAGE_SCALE = new ParameterSelection("GW 1 Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW2_MAX_STORAGE_SCALE = new ParameterSelection("GW 2 Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SOIL_MAX_INFILTRATION_SCALE = new ParameterSelection("Surface Storage Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection SOIL_MAX_PERCOLATION_SCALE = new ParameterSelection("Soil Percolation Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW1_MAX_PERCOLATION_SCALE = new ParameterSelection("GW 1 Percolation Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW2_MAX_PERCOLATION_SCALE = new ParameterSelection("GW 2 Percolation Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW1_STORAGE_COEFFICIENT_SCALE = new ParameterSelection("GW 1 Coefficient Scale Factor", ParameterType2.SCALE_FACTOR);
	public static final ParameterSelection GW2_STORAGE_COEFFICIENT_SCALE = new ParameterSelection("GW 2 Coefficient Scale Factor", ParameterType2.SCALE_FACTOR);
	// transform
	public static final ParameterSelection CLARK_TRANSFORM = new ParameterSelection("Time of Concentration", ParameterType2.CLARK_TC);
	/**
	 * The transform selections each carry their own ParameterType2 constant. All but
	 * TRANSFORM_REACH have a label key in the static block below.
	 */
	public static final ParameterSelection MODIFIED_CLARK_TRANSFORM = new ParameterSelection("Storage Coefficient", ParameterType2.CLARK_R);
	public static final ParameterSelection SCS_TRANSFORM = new ParameterSelection("Lag Time", ParameterType2.SCS_LAG);
	public static final ParameterSelection SNYDER_TRANSFORM = new ParameterSelection("Snyder Lag", ParameterType2.SNYDER_TP);
	public static final ParameterSelection KINEMATIC_TRANSFORM = new ParameterSelection("Peaking Coefficient", ParameterType2.SNYDER_CP);
	public static final ParameterSelection TRANSFORM_BASIN = new ParameterSelection("Manning's n", ParameterType2.MANNINGS_N);
	/**
	 * Has no label key, so it shows its file name, "Manning's n Ratio". A lookup of that text
	 * finds it before any later selection could.
	 */
	public static final ParameterSelection TRANSFORM_REACH = new ParameterSelection("Manning's n Ratio", ParameterType2.N_VALUE_RATIO);
	// baseflow
	public static final ParameterSelection RECESSION_INITIAL = new ParameterSelection("Initial Discharge", ParameterType2.RECESSION_INITIAL_FLOW);
	public static final ParameterSelection GROUNDWATER_RATE = new ParameterSelection("Initial Discharge per Area", ParameterType2.RECESSION_INITIAL_RATE);
	/**
	 * No label key is registered here, so the shown name stays "Recession Constant".
	 */
	public static final ParameterSelection GROUNDWATER_PARAM = new ParameterSelection("Recession Constant", ParameterType2.RECESSION_FACTOR);
	public static final ParameterSelection SMA_LAYER = new ParameterSelection("Ratio to Peak", ParameterType2.RECESSION_FLOW_TO_PEAK);
	public static final ParameterSelection BOUSSINESQ_PARAM = new ParameterSelection("Threshold Flow", ParameterType2.RECESSION_THRESHOLD_FLOW);
	/**
	 * Neither Boussinesq selection gets a label key, so both show their file names. Their types
	 * differ, unlike the GW coefficient pairs.
	 */
	public static final ParameterSelection BOUSSINESQ_HYDRAULIC = new ParameterSelection("Boussinesq Conductivity", ParameterType2.BOUSSINESQ_HYDRAULIC_CONDUCTIVITY);
	public static final ParameterSelection BOUSSINESQ_POROSITY = new ParameterSelection("Boussinesq Porosity", ParameterType2.BOUSSINESQ_POROSITY);
	public static final ParameterSelection LAYER1_VALUE = new ParameterSelection("GW 1 Baseflow Coefficient", ParameterType2.SMA_GW1_ROUTE_COEF);
	public static final ParameterSelection LAYER2_VALUE = new ParameterSelection("GW 2 Baseflow Coefficient", ParameterType2.SMA_GW2_ROUTE_COEF);
	/**
	 * The reservoir-count selections carry LINEAR_RES_1 and LINEAR_RES_2, not a route coefficient
	 * type. That keeps them distinct by type from LAYER1_VALUE and LAYER2_VALUE.
	 */
	public static final ParameterSelection LAYER1_LIMIT = new ParameterSelection("GW 1 Reservoirs", ParameterType2.LINEAR_RES_1);
	public static final ParameterSelection LAYER2_LIMIT = new ParameterSelection("GW 2 Reservoirs", ParameterType2.LINEAR_RES_2);
	// routing
	public static final ParameterSelection ROUTING_STEPS = new ParameterSelection("Number of Subreaches", ParameterType2.NUMBER_STEPS);
	/**
	 * Of the routing selections only this one gets a label key, "Optparam_ROUTE_LAG".
	 * ROUTING_STEPS, ROUTING_PARAM_B and ROUTING_PARAM_C show their file names.
	 */
	public static final ParameterSelection ROUTING_PARAM_A = new ParameterSelection("Lag", ParameterType2.TIME_LAG);
	public static final ParameterSelection ROUTING_PARAM_B = new ParameterSelection("Muskingum K", ParameterType2.MUSK_K);
	public static final ParameterSelection ROUTING_PARAM_C = new ParameterSelection("Muskingum X", ParameterType2.MUSK_X);

	/**
	 * The message keys of the names the parameter lists show for the selections whose shown name
	 * is not the name written in trial files.
	 */
	private static final Map labels = new HashMap();

	/**
	 * Runs after every constant above and after labels is created, because static initializers run
	 * in text order. Moving this block above the labels declaration would call put on a null map.
	 * Each call stores one key for one selection, and a selection given two keys would keep only
	 * the last.
	 */
	static
	{
		// For example, this entry makes MODIFIED_CLARK_TRANSFORM.getDisplayName() return
		// Messages.getMessage("Optparam_CLARK_R") instead of "Storage Coefficient".
		label("Optparam_CLARK_R", MODIFIED_CLARK_TRANSFORM);
		label("Optparam_CLARK_TC", CLARK_TRANSFORM);
		label("Optparam_DC_INIT_DEFICIT", INITIAL_DEFICIT);
		label("Optparam_DC_MAX_DEFICIT", MAX_DEFICIT);
		label("Optparam_DC_PERC_RATE", DEFICIT_RATE);
		label("Optparam_DC_RECOVERY_FACTOR", RECOVERY_FACTOR);
		label("Optparam_EXP_INITIAL_RANGE", CAPACITY_SCALE);
		label("Optparam_EXP_K_RATIO", IMPERVIOUS_SCALE);
		label("Optparam_EXP_K_ZERO", DEFICIT_SCALE);
		label("Optparam_EXP_PRCP_EXP", PERCOLATION_SCALE);
		label("Optparam_GA_HYDR_COND", CONDUCTIVITY);
		label("Optparam_GA_MOIST_DEFICIT", LOSS_FRACTION);
		label("Optparam_GA_WET_FRONT_SUCT", SUCTION);
		label("Optparam_MANNINGS_N", TRANSFORM_BASIN);
		label("Optparam_RECESS_INIT_FLOW", RECESSION_INITIAL);
		label("Optparam_RECESS_INIT_RATE", GROUNDWATER_RATE);
		label("Optparam_RECESS_THRESHOLD_FLOW", BOUSSINESQ_PARAM);
		label("Optparam_RECESS_THRESHOLD_RATIO", SMA_LAYER);
		label("Optparam_ROUTE_LAG", ROUTING_PARAM_A);
		label("Optparam_SCS_CN", PERCENT_IMPERVIOUS);
		label("Optparam_SCS_IA", IMPERVIOUS_FRACTION);
		label("Optparam_SCS_LAG", SCS_TRANSFORM);
		label("Optparam_SNYDER_CP", KINEMATIC_TRANSFORM);
		label("Optparam_SNYDER_TP", SNYDER_TRANSFORM);
		label("Optparam_SP_BETA_ZERO", BETA_ZERO);
		label("Optparam_SP_BUBBLE_PRESSURE", BUBBLING_PRESSURE);
		label("Optparam_SP_HYDR_COND", SATURATED_CONDUCTIVITY);
		label("Optparam_SP_INITIAL_CONTENT", INITIAL_CONTENT);
		label("Optparam_SP_PORE_DISTRIBUTION", PORE_DISTRIBUTION);
		label("Optparam_SP_RESIDUAL_CONTENT", RESIDUAL_CONTENT);
		label("Optparam_SP_SATURATED_CONTENT", SATURATED_CONTENT);
		label("Optparam_SMA_CAN_INIT_PCT", INFILTRATION_INDEX);
		label("Optparam_SMA_SURF_INIT_PCT", PERCOLATION_INDEX);
		label("Optparam_SMA_SOIL_INIT_PCT", INITIAL_SOIL_STORAGE);
		label("Optparam_SMA_GW1_INIT_PCT", INITIAL_GW1_STORAGE);
		label("Optparam_SMA_GW2_INIT_PCT", INITIAL_GW2_STORAGE);
		label("Optparam_SMA_INFIL_RATE", INFILTRATION_PARAM);
		label("Optparam_SMA_SOIL_CAPACITY", SOIL_MAX_STORAGE);
		label("Optparam_SMA_TEN_ZONE_CAPACITY", SOIL_TENSION_STORAGE);
		label("Optparam_SMA_SURF_CAPACITY", SOIL_MAX_INFILTRATION);
		label("Optparam_SMA_SOIL_PERC_RATE", SOIL_MAX_PERCOLATION);
		label("Optparam_SMA_GW1_CAPACITY", GW1_MAX_STORAGE);
		label("Optparam_SMA_GW2_CAPACITY", GW2_MAX_STORAGE);
		label("Optparam_SMA_GW1_PERC_RATE", GW1_MAX_PERCOLATION);
		label("Optparam_SMA_GW2_PERC_RATE", GW2_MAX_PERCOLATION);
		label("Optparam_SMA_GW1_STOR_COEF", GW1_STORAGE_COEFFICIENT);
		label("Optparam_SMA_GW2_STOR_COEF", GW2_STORAGE_COEFFICIENT);
		label("Optparam_BF_RES1_STOR_COEF", LAYER1_VALUE);
		label("Optparam_BF_RES2_STOR_COEF", LAYER2_VALUE);
		label("Optparam_BF_RES1_NUM_STEPS", LAYER1_LIMIT);
		label("Optparam_BF_RES2_NUM_STEPS", LAYER2_LIMIT);
		// The scale-factor keys from here to the end of the block all end in _SF. INITIAL_LOSS
		// gets none, so it shows "Initial Loss Scale Factor".
		label("Optparam_CONST_RATE_SF", LOSS_RATE);
		label("Optparam_DC_INIT_DEFICIT_SF", INITIAL_DEFICIT_MULTIPLIER);
		label("Optparam_DC_MAX_DEFICIT_SF", MAX_DEFICIT_MULTIPLIER);
		label("Optparam_DC_RECOVERY_FACT_SF", RECOVERY_MULTIPLIER);
		label("Optparam_EXP_INITIAL_RANGE_SF", INITIAL_RANGE);
		label("Optparam_EXP_K_RATIO_SF", LOSS_COEFFICIENT_RATIO);
		label("Optparam_EXP_K_ZERO_SF", START_COEFFICIENT_FACTOR);
		label("Optparam_EXP_PRCP_EXP_SF", PRECIP_EXPONENT_FACTOR);
		label("Optparam_GA_HYDR_COND_SF", CONDUCTIVITY_FACTOR);
		label("Optparam_GA_MOIST_DEFICIT_SF", MOISTURE_DEFICIT_FACTOR);
		label("Optparam_GA_WET_FRONT_SUCT_SF", WETTING_FRONT_FACTOR);
		label("Optparam_SCS_CN_SF", AREA_SCALE);
		label("Optparam_SCS_IA_SF", ABSTRACTION_SCALE);
		label("Optparam_SCS_POT_RETENTION_SF", SCALE_FACTOR);
		label("Optparam_SMA_CAN_INIT_PCT_SF", INFILTRATION_LIMIT);
		label("Optparam_SMA_SURF_INIT_PCT_SF", PERCOLATION_LIMIT);
		label("Optparam_SMA_SOIL_INIT_PCT_SF", SOIL_STORAGE_SCALE);
		label("Optparam_SMA_GW1_INIT_PCT_SF", GW1_STORAGE_SCALE);
		label("Optparam_SMA_GW2_INIT_PCT_SF", GW2_STORAGE_SCALE);
		label("Optparam_SMA_INFIL_RATE_SF", INFILTRATION_RATE);
		label("Optparam_SMA_SOIL_CAPACITY_SF", SOIL_MAX_STORAGE_SCALE);
		label("Optparam_SMA_TEN_ZONE_CAP_SF", SOIL_TENSION_SCALE);
		label("Optparam_SMA_SURF_CAPACITY_SF", SOIL_MAX_INFILTRATION_SCALE);
		label("Optparam_SMA_SOIL_PERC_RATE_SF", SOIL_MAX_PERCOLATION_SCALE);
		label("Optparam_SMA_GW1_CAPACITY_SF", GW1_MAX_STORAGE_SCALE);
		label("Optparam_SMA_GW2_CAPACITY_SF", GW2_MAX_STORAGE_SCALE);
		label("Optparam_SMA_GW1_PERC_RATE_SF", GW1_MAX_PERCOLATION_SCALE);
		label("Optparam_SMA_GW2_PERC_RATE_SF", GW2_MAX_PERCOLATION_SCALE);
		label("Optparam_SMA_GW1_STOR_COEF_SF", GW1_STORAGE_COEFFICIENT_SCALE);
		label("Optparam_SMA_GW2_STOR_COEF_SF", GW2_STORAGE_COEFFICIENT_SCALE);
		label("Optparam_SP_BETA_ZERO_SF", BETA_ZERO_FACTOR);
		label("Optparam_SP_BUBBLE_PRESSURE_SF", BUBBLING_PRESSURE_FACTOR);
		label("Optparam_SP_HYDR_COND_SF", SATURATED_CONDUCTIVITY_FACTOR);
		label("Optparam_SP_INITIAL_CONTENT_SF", INITIAL_CONTENT_FACTOR);
		label("Optparam_SP_PORE_DISTRIBUTION_SF", PORE_DISTRIBUTION_FACTOR);
		label("Optparam_SP_RESIDUAL_CONTENT_SF", RESIDUAL_CONTENT_FACTOR);
		label("Optparam_SP_SATURATED_CONTENT_SF", SATURATED_CONTENT_FACTOR);
	}

	/**
	 * Maps the selection to its key, not the key to the selection, because getDisplayName starts
	 * from a selection. The class overrides neither equals nor hashCode, so the map hashes by
	 * identity, which matches because each constant is a single instance.
	 */
	private static void label(String key, ParameterSelection selection)
	{
		labels.put(selection, key);
	}

	/**
	 * Fixed at construction; the file name used by toString and by both lookups.
	 */
	private final String name;
	/**
	 * Shared by several selections, so it does not identify one on its own.
	 */
	private final ParameterType2 type;

	/**
	 * Private, and only the constants above call it, so they are the only instances. Comparing
	 * selections with == therefore agrees with comparing their identities in labels.
	 */
	private ParameterSelection(String name, ParameterType2 type)
	{
		this.name = name;
		this.type = type;
		// Registers this instance in construction order. Nothing in the class removes entries, so
		// the list only grows while the class initializes.
		all.add(this);
	}

	/** The name written in trial files. */
	public String getName()
	{
		return name;
	}

	/**
	 * Looks up the label key and, when one exists, asks Messages for the text on every call;
	 * nothing is cached. Selections without a key return the file name unchanged.
	 */
	public String getDisplayName()
	{
		String key = (String)labels.get(this);
		// Example: CONSTANT_LOSS has no key and returns "Constant Rate". SCS_TRANSFORM has
		// "Optparam_SCS_LAG" and returns Messages.getMessage of that key.
		return key == null ? name : Messages.getMessage(key);
	}

	/**
	 * Returns the ParameterType2 constant given at construction. For the scale factors this is
	 * SCALE_FACTOR whichever quantity they scale.
	 */
	public ParameterType2 getParameterType()
	{
		return type;
	}

	public boolean matches(ParameterType2 other)
	{
		// Delegates to the type, so every selection built with the same ParameterType2 constant
		// gives the same answer for a given argument. The scale factors and the GW coefficient
		// pairs cannot be told apart this way.
		return type.matches(other);
	}

	/**
	 * Gives the file name, not the shown name. Writing a selection with toString and reading it
	 * back through fromResourceName returns the same constant, provided no earlier selection in
	 * all has that text as its shown name.
	 */
	@Override
	public String toString()
	{
		return name;
	}

	/** The selection with this file name or shown name, ignoring case, or null. */
	public static ParameterSelection fromResourceName(String text)
	{
		// A linear scan in declaration order. Each candidate with a label key calls Messages
		// during the comparison, so a lookup near the end of the list costs one message fetch per
		// earlier labelled selection.
		for (int i = 0; i < all.size(); i++)
		{
			ParameterSelection p = (ParameterSelection)all.get(i);
			// The file name is tested before the shown name, and the first selection matching
			// either wins. For instance "Initial Loss" finds RECOVERY_RATE by its file name, and
			// "initial loss scale factor" finds INITIAL_LOSS, because both comparisons ignore
			// case.
			if (p.name.equalsIgnoreCase(text) || p.getDisplayName().equalsIgnoreCase(text))
			{
				return p;
			}
		}
		// Unknown text yields null, not NONE, so callers must check the result before calling
		// methods on it.
		return null;
	}

	/** The selection with this shown name, or null. */
	public static ParameterSelection fromDisplayName(String text)
	{
		// Uses the same scan as fromResourceName, so a file name is accepted here too, and unknown
		// text gives null.
		return fromResourceName(text);
	}
}
