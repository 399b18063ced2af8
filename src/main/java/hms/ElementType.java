/*
 * Defines a fixed set of element-kind tokens. Each token is an ElementType holding an integer
 * ordinal, handed out by a shared static counter in declaration order: the first constant gets 0
 * and each later one the next integer. Many later names are not new instances but second names
 * bound to an earlier object, so both names share one ordinal. Kinds are compared with matches,
 * which looks only at ordinals. toString returns the stored label for kinds built with one and
 * otherwise walks a chain of matches tests to pick a fixed display name. Because ordinals come
 * from the counter during class initialization, inserting, removing or moving a counted constant
 * shifts the ordinal of every counted constant after it.
 */
package hms;

/**
 * The class ElementType defines a set of element types used throughout
 * the application.
 */

public class ElementType {
	
	/**
	 * The only value matches compares, so two distinct objects with the same ordinal count as the
	 * same kind; it is set once in a constructor and never changed afterwards.
	 */
	private int ordinal;
	/**
	 * Must stay declared above the constants, because Java runs static initializers in textual
	 * order and this zero has to be in place before the first constant reads it; each counter++
	 * hands out the current value and then increments, so after the last counted constant it holds
	 * 134.
	 */
	private static int constantCounter = 0;
	/** Name of the kinds declared with one; the others are named in toString. */
	private String label;
		

// ElementTypes
	public static final ElementType AtiColdrateFunctions = new ElementType(constantCounter++);
	/**
	 * Gets ordinal 1, and each following line gets one more, so an unlabeled constant's ordinal is
	 * its line position counted from zero: Subbasin is 5, Junction 15, Sink 17, Diversion 18.
	 */
	public static final ElementType Project = new ElementType(constantCounter++);
	public static final ElementType BasinManager = new ElementType(constantCounter++);
	public static final ElementType Basin = new ElementType(constantCounter++);
	public static final ElementType BasinElement = new ElementType(constantCounter++);
	public static final ElementType Subbasin = new ElementType(constantCounter++);
	public static final ElementType LossMethod = new ElementType(constantCounter++);
	/**
	 * A separate kind from LossMethod (ordinal 7 against 6), so the two never match and toString
	 * names them differently.
	 */
	public static final ElementType LossMethod2 = new ElementType(constantCounter++);
	public static final ElementType Transform = new ElementType(constantCounter++);
	public static final ElementType Baseflow = new ElementType(constantCounter++);
	/**
	 * Ordinal 10; toString has no branch for any ReservedN constant, so these print as
	 * "Undefined", but each still consumes a counter value and keeps the ordinals after it in
	 * place.
	 */
	public static final ElementType Reserved1 = new ElementType(constantCounter++);
	public static final ElementType Reach = new ElementType(constantCounter++);
	public static final ElementType Route = new ElementType(constantCounter++);
	public static final ElementType Reserved2 = new ElementType(constantCounter++);
	public static final ElementType Reserved3 = new ElementType(constantCounter++);
	/**
	 * Ordinal 15; Snow17 and JUNCTIONS below are this same object, not copies.
	 */
	public static final ElementType Junction = new ElementType(constantCounter++);
	public static final ElementType Source = new ElementType(constantCounter++);
	/**
	 * Ordinal 17; Wetland and SINKS below refer to this object.
	 */
	public static final ElementType Sink = new ElementType(constantCounter++);
	public static final ElementType Diversion = new ElementType(constantCounter++);
	/**
	 * Ordinal 19, its own kind distinct from Diversion at 18; matches keeps the two apart.
	 */
	public static final ElementType Divert = new ElementType(constantCounter++);
	public static final ElementType Reservoir = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructureOutlet = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructureDamtop = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructureSpillway = new ElementType(constantCounter++);
	public static final ElementType Reserved4 = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructurePump = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructureDambreak = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructureDamSeepage = new ElementType(constantCounter++);
	public static final ElementType ReservoirStructureAddRelease = new ElementType(constantCounter++);
	/**
	 * MeteorologyManagerAlt (29) and MeteorologyManager (30) have different ordinals and so do not
	 * match each other, yet toString gives both the text "Meteorology Manager".
	 */
	public static final ElementType MeteorologyManagerAlt = new ElementType(constantCounter++);
	public static final ElementType MeteorologyManager = new ElementType(constantCounter++);
	public static final ElementType Precipitation = new ElementType(constantCounter++);
	public static final ElementType Evapotranspiration = new ElementType(constantCounter++);
	public static final ElementType Snowmelt = new ElementType(constantCounter++);
	public static final ElementType MeteorologySubbasin = new ElementType(constantCounter++);
	public static final ElementType PrecipitationSubbasin = new ElementType(constantCounter++);
	public static final ElementType EvapotranspirationSubbasin = new ElementType(constantCounter++);
	public static final ElementType SnowmeltSubbasin = new ElementType(constantCounter++);
	public static final ElementType SnowmeltElevationBand = new ElementType(constantCounter++);
	public static final ElementType MeteorologicPrecipitationGage = new ElementType(constantCounter++);
	public static final ElementType MeteorologicTemperatureGage = new ElementType(constantCounter++);
	public static final ElementType MeteorologicTotalStormGage = new ElementType(constantCounter++);
	/**
	 * Ordinal 42, against 43 for ControlSpecifications; the two do not match but print the same
	 * name.
	 */
	public static final ElementType ControlSpecificationsAlt = new ElementType(constantCounter++);
	public static final ElementType ControlSpecifications = new ElementType(constantCounter++);
	public static final ElementType TimeSeries = new ElementType(constantCounter++);
	public static final ElementType PrecipitationGages = new ElementType(constantCounter++);
	public static final ElementType DischargeGages = new ElementType(constantCounter++);
	public static final ElementType StageGages = new ElementType(constantCounter++);
	public static final ElementType TemperatureGages = new ElementType(constantCounter++);
	public static final ElementType SolarRadiationGages = new ElementType(constantCounter++);
	public static final ElementType CropCoefficientGages = new ElementType(constantCounter++);
	public static final ElementType Reserved5 = new ElementType(constantCounter++);
	public static final ElementType Gage = new ElementType(constantCounter++);
	public static final ElementType TimeWindow = new ElementType(constantCounter++);
	public static final ElementType PairedData = new ElementType(constantCounter++);
	public static final ElementType PairedDataTable = new ElementType(constantCounter++);
	/**
	 * Ordinal 56; ElevationGrid further down is 85, and both print "Elevation Grids" although they
	 * do not match.
	 */
	public static final ElementType ElevationGrids = new ElementType(constantCounter++);
	public static final ElementType StorageDischargeFunction = new ElementType(constantCounter++);
	public static final ElementType ElevationStorageFunction = new ElementType(constantCounter++);
	public static final ElementType ElevationAreaFunction = new ElementType(constantCounter++);
	public static final ElementType ElevationDischargeFunction = new ElementType(constantCounter++);
	public static final ElementType ElevationConveyanceFunction = new ElementType(constantCounter++);
	public static final ElementType InflowDischargeFunction = new ElementType(constantCounter++);
	public static final ElementType CrossSections = new ElementType(constantCounter++);
	public static final ElementType UnitHydrographCurves = new ElementType(constantCounter++);
	public static final ElementType SGraphCurves = new ElementType(constantCounter++);
	public static final ElementType ElevationEvaporationFunction = new ElementType(constantCounter++);
	public static final ElementType TemperatureEvaporationFunction = new ElementType(constantCounter++);
	public static final ElementType PrecipitationEvaporationFunction = new ElementType(constantCounter++);
	public static final ElementType AtiMeltrateFunctions = new ElementType(constantCounter++);
	/**
	 * Ordinal 70; it shares the name "ATI-Coldrate Functions" with AtiColdrateFunctions at ordinal
	 * 0, while matches still tells them apart.
	 */
	public static final ElementType AtiColdrateFunctionsAlt = new ElementType(constantCounter++);
	public static final ElementType GroundmeltPattern = new ElementType(constantCounter++);
	public static final ElementType InterceptionPattern = new ElementType(constantCounter++);
	public static final ElementType EvaporationPattern = new ElementType(constantCounter++);
	public static final ElementType MeltratePattern = new ElementType(constantCounter++);
	public static final ElementType GridData = new ElementType(constantCounter++);
	public static final ElementType PrecipitationGridsets = new ElementType(constantCounter++);
	public static final ElementType TemperatureGridsets = new ElementType(constantCounter++);
	public static final ElementType SolarRadiationGridsets = new ElementType(constantCounter++);
	public static final ElementType CropCoefficientGridsets = new ElementType(constantCounter++);
	public static final ElementType StorageCapacityGrids = new ElementType(constantCounter++);
	public static final ElementType ImperviousAreaGrids = new ElementType(constantCounter++);
	public static final ElementType PercolationRateGrids = new ElementType(constantCounter++);
	public static final ElementType StorageCoefficientGrids = new ElementType(constantCounter++);
	public static final ElementType ScsCurveNumberGrids = new ElementType(constantCounter++);
	public static final ElementType ElevationGrid = new ElementType(constantCounter++);
	public static final ElementType ColdContentGrids = new ElementType(constantCounter++);
	public static final ElementType ColdContentAtiGrids = new ElementType(constantCounter++);
	public static final ElementType MoistureDeficitGrids = new ElementType(constantCounter++);
	public static final ElementType MeltrateAtiGrids = new ElementType(constantCounter++);
	public static final ElementType SnowWaterEquivalent = new ElementType(constantCounter++);
	public static final ElementType LiquidWaterEquivalent = new ElementType(constantCounter++);
	public static final ElementType Grid = new ElementType(constantCounter++);
	public static final ElementType Run = new ElementType(constantCounter++);
	public static final ElementType Ratio = new ElementType(constantCounter++);
	public static final ElementType StartState = new ElementType(constantCounter++);
	public static final ElementType SaveState = new ElementType(constantCounter++);
	public static final ElementType OptimizationTrial = new ElementType(constantCounter++);
	public static final ElementType ObjectiveFunction = new ElementType(constantCounter++);
	public static final ElementType OptimizationParameter = new ElementType(constantCounter++);
	public static final ElementType OptimizationResult = new ElementType(constantCounter++);
	public static final ElementType DepthAreaAnalyses = new ElementType(constantCounter++);
	public static final ElementType DepthAreaAnalysis = new ElementType(constantCounter++);
	public static final ElementType Reserved6 = new ElementType(constantCounter++);
	public static final ElementType Reserved7 = new ElementType(constantCounter++);
	public static final ElementType FrequencyAnalyses = new ElementType(constantCounter++);
	public static final ElementType FrequencyAnalysis = new ElementType(constantCounter++);
	public static final ElementType SummaryDepthAreaPeakFlow = new ElementType(constantCounter++);
	public static final ElementType SummaryElementRun = new ElementType(constantCounter++);
	public static final ElementType SummaryElementOptimization = new ElementType(constantCounter++);
	/**
	 * Ordinal 110; NESTED_RUN_RESULTS below names this object, so that alias also prints
	 * "Undefined".
	 */
	public static final ElementType Reserved8 = new ElementType(constantCounter++);
	public static final ElementType SummaryGlobalRun = new ElementType(constantCounter++);
	public static final ElementType SummaryObjectiveFunction = new ElementType(constantCounter++);
	public static final ElementType SummaryOptimizedParameters = new ElementType(constantCounter++);
	public static final ElementType RunGraph = new ElementType(constantCounter++);
	public static final ElementType OptimizationGraph = new ElementType(constantCounter++);
	public static final ElementType DepthAreaGraph = new ElementType(constantCounter++);
	public static final ElementType RunTimeSeries = new ElementType(constantCounter++);
	public static final ElementType OptimizationTimeSeries = new ElementType(constantCounter++);
	public static final ElementType DepthAreaTimeSeries = new ElementType(constantCounter++);
	public static final ElementType GraphHydrographComparison = new ElementType(constantCounter++);
	public static final ElementType GraphFlowComparison = new ElementType(constantCounter++);
	public static final ElementType GraphResiduals = new ElementType(constantCounter++);
	/**
	 * Ordinal 123, the end of the unbroken unlabeled run; RunResult and GridResult continue the
	 * count at 124 and 125.
	 */
	public static final ElementType GraphObjectiveFunction = new ElementType(constantCounter++);
	/**
	 * Ordinal 124.
	 */
	public static final ElementType RunResult = new ElementType(constantCounter++);
	/**
	 * Ordinal 125; the kinds declared with a name follow.
	 */
	public static final ElementType GridResult = new ElementType(constantCounter++);

	/** The result tree's junction and sink element nodes. */
	public static final ElementType Snow17 = Junction;
	/**
	 * An alias, not a new instance: it takes no counter value, so adding aliases never shifts
	 * ordinals. Wetland == Sink holds, Wetland.matches(Sink) is true, and Wetland prints "Sink".
	 */
	public static final ElementType Wetland = Sink;
	/** Kinds of the project and result trees; each carries the name toString gives. */
	public static final ElementType Erosion = new ElementType(constantCounter++, "Erosion");
	/**
	 * The private labeled constructor still draws from the same counter, so Erosion takes 126 and
	 * this takes 127; toString returns "Kinematic Wave" from the label without entering the
	 * matches chain.
	 */
	public static final ElementType KINEMATIC_WAVE = new ElementType(constantCounter++, "Kinematic Wave");
	/** The element kinds as the result tree routes its element nodes. */
	public static final ElementType SUBBASINS = Subbasin;
	/**
	 * Like the other plural aliases here, this is the very object it names, so
	 * REACHES.matches(Reach) is true and toString prints the class-level name "Reach".
	 */
	public static final ElementType REACHES = Reach;
	public static final ElementType RESERVOIRS = Reservoir;
	public static final ElementType JUNCTIONS = Junction;
	public static final ElementType DIVERSIONS = Diversion;
	public static final ElementType SOURCES = Source;
	public static final ElementType SINKS = Sink;
	/**
	 * Ordinal 128. NESTED_ELEMENT_RESULT further down can refer to it only because this line comes
	 * first; using a later static field by simple name in an initializer is an illegal forward
	 * reference at compile time.
	 */
	public static final ElementType DepthAreaResult = new ElementType(constantCounter++, "Depth-Area Result");
	public static final ElementType BasinColumnData = new ElementType(constantCounter++, "Basin Column Data");
	public static final ElementType ResultColumnData = new ElementType(constantCounter++, "Result Column Data");
	public static final ElementType OptimizationLocation = new ElementType(constantCounter++, "Optimization Location");
	public static final ElementType OptimizationSearch = new ElementType(constantCounter++, "Optimization Search");
	/**
	 * Ordinal 133, the last value drawn from the counter, which then holds 134.
	 */
	public static final ElementType RunOnly = new ElementType(constantCounter++, "Run Only");
	/** The result pages of the project tree, under the names its handlers test. */
	public static final ElementType OPTIMIZATION_OBSERVED = GraphFlowComparison;
	/**
	 * Aliases print the name of their target, not their own name; for example, OPTIMIZATION_TRIAL
	 * prints "Graph Hydrograph Comparison".
	 */
	public static final ElementType OPTIMIZATION_TRIAL = GraphHydrographComparison;
	public static final ElementType OPTIMIZATION_BEST = GraphObjectiveFunction;
	public static final ElementType OPTIMIZATION_SIMULATED = GraphResiduals;
	/**
	 * Bound to SummaryElementRun (ordinal 108), so any handler testing
	 * PRIMARY_RUN_RESULTS.matches(x) also accepts SummaryElementRun itself.
	 */
	public static final ElementType PRIMARY_RUN_RESULTS = SummaryElementRun;
	public static final ElementType SECONDARY_RUN_RESULTS = SummaryElementOptimization;
	/**
	 * Bound to Reserved8, which has no branch in toString, so this page kind prints as
	 * "Undefined".
	 */
	public static final ElementType NESTED_RUN_RESULTS = Reserved8;
	/**
	 * The three DETAILS aliases map to RunGraph (114), OptimizationGraph (115) and DepthAreaGraph
	 * (116), in that order.
	 */
	public static final ElementType PRIMARY_RUN_DETAILS = RunGraph;
	public static final ElementType SECONDARY_RUN_DETAILS = OptimizationGraph;
	public static final ElementType NESTED_RUN_DETAILS = DepthAreaGraph;
	/**
	 * The three SERIES aliases map to ordinals 117, 118 and 119 in the same primary, secondary,
	 * nested order.
	 */
	public static final ElementType PRIMARY_RUN_SERIES = RunTimeSeries;
	public static final ElementType SECONDARY_RUN_SERIES = OptimizationTimeSeries;
	public static final ElementType NESTED_RUN_SERIES = DepthAreaTimeSeries;
	public static final ElementType RUN_OVERVIEW = SummaryObjectiveFunction;
	public static final ElementType SUMMARY_TABLE = SummaryOptimizedParameters;
	/**
	 * Refers to RunResult, ordinal 124, and prints "Run Result".
	 */
	public static final ElementType COMPONENT_RESULT = RunResult;
	/**
	 * Refers to OptimizationResult, ordinal 100, and prints "Optimization Result".
	 */
	public static final ElementType ELEMENT_RESULT = OptimizationResult;
	/**
	 * Refers to a labeled kind, so toString returns "Depth-Area Result" straight from its label.
	 */
	public static final ElementType NESTED_ELEMENT_RESULT = DepthAreaResult;
	/**
	 * Refers to SummaryDepthAreaPeakFlow, ordinal 107, and prints "Summary Depth Area Peak Flow".
	 */
	public static final ElementType DEPTH_AREA_RESULTS = SummaryDepthAreaPeakFlow;


	/**
	 * Does not touch constantCounter and takes the ordinal as given, so an instance built
	 * elsewhere can share an ordinal with a constant: new ElementType(5) matches Subbasin and
	 * prints "Subbasin". Its label stays null, so toString always takes the matches chain.
	 */
	public ElementType(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * The only way to set a label; a non-null label makes toString return it before any ordinal
	 * test, while a null label would fall through to the chain like an unlabeled kind.
	 */
	private ElementType(int ordinal, String label) {
		this.ordinal = ordinal;
		this.label = label;
	}	

	/**
	 * Compares ordinals only, so it is symmetric and holds for aliases and for separately built
	 * instances alike. A null argument throws NullPointerException when et.ordinal is read. Since
	 * equals and hashCode are not overridden, two distinct instances that match are still unequal
	 * to Object.equals.
	 */
	public boolean matches(ElementType et) {
		boolean result = ( ordinal == et.ordinal );		
		return result;
	}

	/**
	 * Returns the label when there is one; otherwise it tests each constant's ordinal in turn and
	 * takes the first hit. Every branch checks different ordinals, so the order of branches
	 * changes only how many tests run, never the result.
	 */
	@Override
	public String toString() {
	// returns a string representation of the element type
		String name;
		// Only the six counted labeled kinds (126 to 133) have a label; none of them has a branch
		// below, so without this early return they would all print "Undefined".
		if (label != null) {
			return label;
		}

		// Either ordinal 70 or ordinal 0 yields this name, which makes the two kinds
		// indistinguishable in printed text.
		if (AtiColdrateFunctionsAlt.matches(this) || AtiColdrateFunctions.matches(this)) {
			name = "ATI-Coldrate Functions";
		}
		else if (AtiMeltrateFunctions.matches(this)) {
			name = "ATI-Meltrate Functions";
		}
		else if (Baseflow.matches(this)) {
			name = "Baseflow";
		}
		else if (Basin.matches(this)) {
			name = "Basin";
		}
		else if (BasinElement.matches(this)) {
			name = "Basin Element";
		}
		else if (BasinManager.matches(this)) {
			name = "Basin Manager";
		}
		else if (ColdContentGrids.matches(this)) {
			name = "Cold Content Grids";
		}
		else if (ColdContentAtiGrids.matches(this)) {
			name = "Cold Content ATI Grids";
		}
		else if (ControlSpecifications.matches(this)) {
			name = "Control Specifications";
		}
		else if (ControlSpecificationsAlt.matches(this)) {
			// Same text as the branch above, so ControlSpecifications and ControlSpecificationsAlt
			// print identically.
			name = "Control Specifications";
		}
		else if (CropCoefficientGridsets.matches(this)) {
			name = "Crop Coefficient Gridsets";
		}
		else if (CrossSections.matches(this)) {
			name = "Cross Sections";
		}
		else if (DepthAreaAnalyses.matches(this)) {
			name = "Depth-Area Analyses";
		}
		else if (DepthAreaAnalysis.matches(this)) {
			name = "Depth-Area Analysis";
		}
		else if (Diversion.matches(this)) {
			name = "Diversion";
		}
		else if (Divert.matches(this)) {
			name = "Divert";
		}
		else if (ElevationAreaFunction.matches(this)) {
			name = "Elevation-Area Function";
		}
		else if (ElevationConveyanceFunction.matches(this)) {
			name = "Elevation-Conveyance Function";
		}
		else if (ElevationDischargeFunction.matches(this)) {
			name = "Elevation-Discharge Function";
		}
		else if (ElevationEvaporationFunction.matches(this)) {
			name = "Elevation-Evaporation Function";
		}
		else if (ElevationGrid.matches(this) || ElevationGrids.matches(this)) {
			name = "Elevation Grids";
		}
		else if (ElevationStorageFunction.matches(this)) {
			name = "Elevation-Storage Function";
		}
		else if (EvaporationPattern.matches(this)) {
			name = "Evaporation Pattern";
		}
		else if (Evapotranspiration.matches(this)) {
			name = "Evapotranspiration";
		}
		else if (EvapotranspirationSubbasin.matches(this)) {
			name = "Evapotranspiration Subbasin";
		}
		else if (FrequencyAnalyses.matches(this)) {
			name = "Frequency Analyses";
		}
		else if (FrequencyAnalysis.matches(this)) {
			name = "Frequency Analysis";
		}
		else if (Gage.matches(this)) {
			name = "Gage";
		}
		else if (DepthAreaGraph.matches(this)) {
			name = "Depth Area Graph";
		}
		else if (OptimizationGraph.matches(this)) {
			name = "Optimization Graph";
		}
		else if (RunGraph.matches(this)) {
			name = "Run Graph";
		}
		else if (GraphFlowComparison.matches(this)) {
			name = "Graph Flow Comparison";
		}
		else if (GraphHydrographComparison.matches(this)) {
			name = "Graph Hydrograph Comparison";
		}
		else if (GraphObjectiveFunction.matches(this)) {
			name = "Graph Objective Function";
		}
		else if (GraphResiduals.matches(this)) {
			name = "Graph Residuals";
		}
		else if (GridData.matches(this)) {
			name = "Grid Data";
		}
		else if (Grid.matches(this)) {
			name = "Grid";
		}
		else if (GroundmeltPattern.matches(this)) {
			name = "Groundmelt Pattern";
		}
		else if (InflowDischargeFunction.matches(this)) {
			name = "Inflow-Discharge Function";
		}
		else if (ImperviousAreaGrids.matches(this)) {
			name = "Impervious Area Grids";
		}
		else if (InterceptionPattern.matches(this)) {
			name = "Interception Pattern";
		}
		else if (Junction.matches(this)) {
			name = "Junction";
		}
		else if (LiquidWaterEquivalent.matches(this)) {
			name = "Liquid Water Equivalent";
		}
		else if (LossMethod.matches(this)) {
			name = "Loss Method";
		}
		else if (LossMethod2.matches(this)) {
			name = "Loss Method 2";
		}
		else if (MeltrateAtiGrids.matches(this)) {
			name = "Meltrate ATI Grids";
		}
		else if (MeltratePattern.matches(this)) {
			name = "Meltrate Pattern";
		}
		else if (MeteorologyManager.matches(this)) {
			name = "Meteorology Manager";
		}
		else if (MeteorologyManagerAlt.matches(this)) {
			// The alternate manager kind gets the same text as MeteorologyManager above it.
			name = "Meteorology Manager";
		}
		else if (MeteorologySubbasin.matches(this)) {
			name = "Meteorology Subbasin";
		}
		else if (MeteorologicPrecipitationGage.matches(this)) {
			name = "Meteorologic Precipitation Gage";
		}
		else if (MeteorologicTotalStormGage.matches(this)) {
			name = "Meteorologic Total Storm Gage";
		}
		else if (MeteorologicTemperatureGage.matches(this)) {
			name = "Meteorologic Temperature Gage";
		}
		else if (MoistureDeficitGrids.matches(this)) {
			name = "Moisture Deficit Grids";
		}
		else if (ObjectiveFunction.matches(this)) {
			name = "Objective Function";
		}
		else if (OptimizationParameter.matches(this)) {
			name = "Optimization Parameter";
		}
		else if (OptimizationTrial.matches(this)) {
			name = "Optimization Trial";
		}
		else if (OptimizationResult.matches(this)) {
			name = "Optimization Result";
		}
		else if (PairedData.matches(this)) {
			name = "Paired Data";
		}
		else if (PairedDataTable.matches(this)) {
			name = "Paired Data Table";
		}
		else if (PrecipitationEvaporationFunction.matches(this)) {
			name = "Precipitation-Evaporation Function";
		}
		else if (Precipitation.matches(this)) {
			name = "Precipitation";
		}
		else if (PrecipitationSubbasin.matches(this)) {
			name = "Precipitation Subbasin";
		}
		else if (PrecipitationGridsets.matches(this)) {
			name = "Precipitation Gridsets";
		}
		else if (Project.matches(this)) {
			name = "Project";
		}
		else if (PercolationRateGrids.matches(this)) {
			name = "Precolation Rate Grids";
		}
		else if (Ratio.matches(this)) {
			name = "Ratio";
		}
		else if (Reach.matches(this)) {
			name = "Reach";
		}
		else if (Reservoir.matches(this)) {
			name = "Reservoir";
		}
		else if (ReservoirStructureDambreak.matches(this)) {
			name = "Reservoir Structure Dambreak";
		}
		else if (ReservoirStructureDamSeepage.matches(this)) {
			name = "Reservoir Structure Dam Seepage";
		}
		else if (ReservoirStructureAddRelease.matches(this)) {
			name = "Reservoir Structure Add Release";
		}
		else if (ReservoirStructureDamtop.matches(this)) {
			name = "Reservoir Structure Damtop";
		}
		else if (ReservoirStructureOutlet.matches(this)) {
			name = "Reservoir Structure Outlet";
		}
		else if (ReservoirStructurePump.matches(this)) {
			name = "Reservoir Structure Pump";
		}
		else if (ReservoirStructureSpillway.matches(this)) {
			name = "Reservoir Structure Spillway";
		}
		else if (Route.matches(this)) {
			name = "Route";
		}
		else if (Run.matches(this)) {
			name = "Run";
		}
		else if (RunResult.matches(this)) {
			name = "Run Result";
		}
		else if (GridResult.matches(this)) {
			name = "Grid Result";
		}
		else if (SaveState.matches(this)) {
			name = "Save State";
		}
		else if (ScsCurveNumberGrids.matches(this)) {
			name = "SCS Curve Number Grids";
		}
		else if (StorageCapacityGrids.matches(this)) {
			name = "Storage Capacity Grids";
		}
		else if (StorageDischargeFunction.matches(this)) {
			name = "Storage-Discharge Function";
		}
		else if (SGraphCurves.matches(this)) {
			name = "S-Graph Curves";
		}
		else if (Sink.matches(this)) {
			name = "Sink";
		}
		else if (Snowmelt.matches(this)) {
			name = "Snowmelt";
		}
		else if (SnowmeltElevationBand.matches(this)) {
			name = "Snowmelt Elevation Band";
		}
		else if (SnowmeltSubbasin.matches(this)) {
			name = "Snowmelt Subbasin";
		}
		else if (SolarRadiationGridsets.matches(this)) {
			name = "Solar Radiation Gridsets";
		}
		else if (SnowWaterEquivalent.matches(this)) {
			name = "Snow Water Equivalent";
		}
		else if (Source.matches(this)) {
			name = "Source";
		}
		else if (StartState.matches(this)) {
			name = "Start State";
		}
		else if (StorageCoefficientGrids.matches(this)) {
			name = "Storage Coefficient Grids";
		}
		else if (Subbasin.matches(this)) {
			name = "Subbasin";
		}
		else if (SummaryDepthAreaPeakFlow.matches(this)) {
			name = "Summary Depth Area Peak Flow";
		}
		else if (SummaryElementOptimization.matches(this)) {
			name = "Summary Element Optimization";
		}
		else if (SummaryElementRun.matches(this)) {
			name = "Summary Element Run";
		}
		else if (SummaryObjectiveFunction.matches(this)) {
			name = "Summary Objective Function";
		}
		else if (SummaryOptimizedParameters.matches(this)) {
			name = "Summary Optimized Parameters";
		}
		else if (SummaryGlobalRun.matches(this)) {
			name = "Summary Global Run";
		}
		else if (TemperatureEvaporationFunction.matches(this)) {
			name = "Temperature-Evaporation Function";
		}
		else if (TemperatureGridsets.matches(this)) {
			name = "Temperature Gridsets";
		}
		else if (TimeSeries.matches(this)) {
			name = "Time Series";
		}
		else if (DepthAreaTimeSeries.matches(this)) {
			name = "Depth Area Time Series";
		}
		else if (OptimizationTimeSeries.matches(this)) {
			name = "Optimization Time Series";
		}
		else if (RunTimeSeries.matches(this)) {
			name = "Run Time Series";
		}
		else if (TimeWindow.matches(this)) {
			name = "Time Window";
		}
		else if (Transform.matches(this)) {
			name = "Transform";
		}
		else if (CropCoefficientGages.matches(this)) {
			name = "Crop Coefficient Gages";
		}
		else if (DischargeGages.matches(this)) {
			name = "Discharge Gages";
		}
		else if (PrecipitationGages.matches(this)) {
			name = "Precipitation Gages";
		}
		else if (SolarRadiationGages.matches(this)) {
			name = "Solar Radiation Gages";
		}
		else if (StageGages.matches(this)) {
			name = "Stage Gages";
		}
		else if (TemperatureGages.matches(this)) {
			name = "Temperature Gages";
		}
		else if (UnitHydrographCurves.matches(this)) {
			name = "Unit Hydrograph Curves";
		}
		else {
			name = "Undefined";
		}

		// Every branch, including the final else, assigns name, which is what lets the compiler
		// accept this single return as definitely assigned.
		return name;
	}
}
