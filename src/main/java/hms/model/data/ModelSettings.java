/*
 * Keeps every setting in static fields, so all callers share one set of values for the whole
 * program. Folder paths are stored by setters and read back through several getters that return
 * the same field. One collator is built on first use and handed to every caller that compares or
 * sorts names. The F part of written records is whatever name was set last, while C parts, series
 * parts and table categories are fixed strings. Times are formatted from an HecTime into text with
 * its date and either minutes or full seconds.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import java.text.Collator;
import java.util.Locale;

/**
 * Program-wide settings of the model: the project folders, the rule that compares component
 * names, time formats, and the names of the data record parts written for each result.
 */
public class ModelSettings
{
	/**
	 * The instance has no fields of its own; getInstance returns this same object on every call,
	 * and its only instance method is equals, which works through the static collator.
	 */
	private static final ModelSettings instance = new ModelSettings();
	/**
	 * Stays null until the first getCollator call builds it; every getter of a comparator returns
	 * this one object afterwards.
	 */
	private static Collator collator;
	/**
	 * Starts as the JVM working directory read when the class loads, and keeps that value until
	 * setProjectDirectory replaces it.
	 */
	private static String projectDirectory = System.getProperty("user.dir");
	/**
	 * These folders start as empty strings, not null, so their getters return "" until a setter
	 * runs; a setter given null stores null.
	 */
	private static String optimizerDirectory = "";
	private static String basinStatesDirectory = "";
	private static String mapsDirectory = "";
	/**
	 * Shared by every F part getter; each setCurrentBasin or registerName call overwrites it for
	 * all callers, so it must be set to the model's name before that model's records are named.
	 */
	private static String currentName = "";

	/**
	 * Gives the single shared object; all the other members are static and need no instance.
	 */
	public static ModelSettings getInstance() { return instance; }

	/**
	 * Names are equal when they differ only in case; the collator also orders them for display.
	 */
	public boolean equals(String lhs, String rhs) { return getCollator().equals(lhs, rhs); }

	/**
	 * Static synchronized locks on the class, so two threads calling first at the same moment
	 * cannot both build a collator and replace each other's.
	 */
	public static synchronized Collator getCollator()
	{
		// The locale is read once, when the collator is built; changing the default locale later
		// does not change how names compare.
		if (collator == null) {
			collator = Collator.getInstance(getLocale());
			// SECONDARY strength counts differences of base letter and accent but ignores case, so
			// "Outlet" and "outlet" compare equal while "resume" and "résumé" do not.
			collator.setStrength(Collator.SECONDARY);
		}
		return collator;
	}

	/**
	 * Each of these getters returns the same shared collator, so changing its strength through one
	 * of them changes the result of all of them and of equals.
	 */
	public static Collator collator() { return getCollator(); }
	public static Collator comparator() { return getCollator(); }
	public static Collator getComparator() { return getCollator(); }
	public static Collator getNameComparator() { return getCollator(); }
	public static Collator nameComparator() { return getCollator(); }
	public static Collator getStringComparator() { return getCollator(); }
	public static Collator stringComparator() { return getCollator(); }
	public static Collator getStringComparer() { return getCollator(); }
	public static Collator getNameMatcher() { return getCollator(); }
	public static Collator matcher() { return getCollator(); }
	public static Collator getIdComparator() { return getCollator(); }
	public static Collator getEqualityChecker() { return getCollator(); }
	public static Collator getSortComparator() { return getCollator(); }
	public static Collator shapeComparator() { return getCollator(); }

	/**
	 * Reads the default locale on each call, unlike the collator, which keeps the locale it was
	 * built with.
	 */
	public static Locale getLocale() { return Locale.getDefault(); }
	/**
	 * Same locale as getLocale.
	 */
	public static Locale locale() { return getLocale(); }

	/**
	 * Formats a time with its date: to the minute (model times: run window, peaks, time steps), or
	 * with the seconds it carries when withSeconds is true (stamps: computed, opened).
	 */
	public static String formatTime(HecTime time, boolean withSeconds)
	{
		// A null or undefined time yields an empty string, so callers can pass unset times without
		// checking them first.
		if (time == null || !time.isDefined()) return "";
		// The clock text is cut for the short form rather than rebuilt, so the date part stays
		// exactly as date(4) writes it.
		String clock = time.time();
		// Without seconds only the first five characters are kept: a clock text of "14:30:00"
		// gives "14:30"; Math.min keeps a clock text shorter than five characters from throwing on
		// substring.
		return time.date(4) + ", " + (withSeconds ? clock : clock.substring(0, Math.min(5, clock.length())));
	}

	/**
	 * Same result as formatTime for the same arguments.
	 */
	public static String formatDateTime(HecTime time, boolean withSeconds) { return formatTime(time, withSeconds); }

	/** Formats the date alone, as a table's date column shows it. */
	public static String formatDate(HecTime time) { return (time == null || !time.isDefined()) ? "" : time.date(4); }

	/**
	 * The value is stored without any check, and the nine getters below all return it.
	 */
	public static void setProjectDirectory(String dir) { projectDirectory = dir; }
	public static String getProjectDirectory() { return projectDirectory; }
	/**
	 * These getters return the one project folder, so setting it moves every path built from any
	 * of them at once.
	 */
	public static String getDirectory() { return projectDirectory; }
	public static String getBaseDirectory() { return projectDirectory; }
	public static String getCommonDirectory() { return projectDirectory; }
	public static String getWorkingDirectory() { return projectDirectory; }
	public static String getDataDirectory() { return projectDirectory; }
	public static String getDataPath() { return projectDirectory; }
	public static String getRunDirectory() { return projectDirectory; }
	/** The project's data file, where runs write their results. */
	public static String getDssFileName() { return hec.heclib.dss.HecDataManager.defaultDSSFileName(); }
	/** Files under this prefix are written by file name alone. */
	public static String getPathPrefix() { return projectDirectory; }

	/**
	 * The optimizer folder is also what getRunFilePath returns.
	 */
	public static void setOptimizerDirectory(String dir) { optimizerDirectory = dir; }
	public static String optimizerDirectory() { return optimizerDirectory; }
	public static String getRunFilePath() { return optimizerDirectory; }
	/**
	 * The basin states folder is also what getStateFilePath returns.
	 */
	public static void setBasinStatesDirectory(String dir) { basinStatesDirectory = dir; }
	public static String basinStatesDirectory() { return basinStatesDirectory; }
	public static String getStateFilePath() { return basinStatesDirectory; }
	/**
	 * The maps folder is read back only through getTimeSeriesFilePath.
	 */
	public static void setMapsDirectory(String dir) { mapsDirectory = dir; }
	public static String getTimeSeriesFilePath() { return mapsDirectory; }

	/** The model being configured names the F part of the records it writes. */
	public static void setCurrentBasin(String name) { currentName = name; }
	/**
	 * Does the same as setCurrentBasin; whichever of the two ran last decides the F part.
	 */
	public static void registerName(String name) { currentName = name; }
	/**
	 * These three getters return the same stored name, so a table record and a flow record written
	 * under one model share the F part.
	 */
	public static String getFPart() { return currentName; }
	public static String getTableFPart() { return currentName; }
	public static String getStorageOutflowFPart() { return currentName; }

	/**
	 * Each C part getter returns a literal, so several getters give equal strings, such as the
	 * five that give "FLOW"; changing one literal does not change its siblings.
	 */
	public static String getFlowCPart() { return "FLOW"; }
	public static String flowCPart() { return "FLOW"; }
	public static String outflowCPart() { return "FLOW"; }
	public static String getOutflowCPart() { return "FLOW"; }
	public static String getMeanCPart() { return "FLOW"; }
	public static String getInstantCPart() { return "PRECIP-CUM"; }
	public static String getObservedFlowCPart() { return "FLOW-OBSERVED"; }
	public static String getResidualFlowCPart() { return "FLOW-RESIDUAL"; }
	public static String getObservedStageCPart() { return "STAGE-OBSERVED"; }
	public static String getResidualStageCPart() { return "STAGE-RESIDUAL"; }
	public static String getSedimentCPart() { return "FLOW-SEDIMENT"; }
	public static String getPairedStageCPart() { return "STAGE-FLOW"; }
	public static String getPoolElevationCPart() { return "ELEVATION"; }
	public static String getStorageOutflowCPart() { return "STORAGE-FLOW"; }
	public static String getElevationOutflowCPart() { return "ELEVATION-FLOW"; }
	public static String getElevationStorageCPart() { return "ELEVATION-STORAGE"; }
	public static String getElevationAreaCPart() { return "ELEVATION-AREA"; }
	public static String getStorageCPart() { return "STORAGE"; }
	public static String getElevationCPart() { return "ELEVATION"; }
	public static String getAreaCPart() { return "AREA"; }
	public static String getObservedElevationCPart() { return "ELEVATION-OBSERVED"; }
	public static String getElevationDifferenceCPart() { return "ELEVATION-RESIDUAL"; }
	public static String getTailwaterPart() { return "STAGE-TAILWATER"; }
	public static String getTailwaterParameter() { return "STAGE-TAILWATER"; }
	public static String getHeadwaterParameter() { return "STAGE-HEADWATER"; }
	public static String getDiverterPart() { return "FLOW-DIVERSION"; }
	public static String diversionCPart() { return "FLOW-DIVERSION"; }
	public static String getInstantaneousCPart() { return "FLOW-LATERAL"; }
	public static String parameterPart() { return "STAGE"; }
	public static String getBlendedFlowPart() { return "FLOW-BLENDED"; }
	public static String getOriginalFlowPart() { return "FLOW-UNBLENDED"; }
	/**
	 * These names return values as they stand: getCPart gives "ET-POTENTIAL", and getDefaultCPart
	 * and defaultCPart give different strings, so the two are not interchangeable.
	 */
	public static String getCPart() { return "ET-POTENTIAL"; }
	public static String getDefaultCPart() { return "PRECIP-STAND DEV"; }
	public static String defaultCPart() { return "FLOW-BASE"; }
	public static String layerCPart() { return "FLOW-GW"; }
	public static String deficitCPart() { return "DEFICIT"; }
	public static String getPrimaryCPart() { return "STORAGE-CANOPY"; }
	public static String getSecondaryCPart() { return "ET-CANOPY"; }
	public static String getGradeCPart() { return "SEDIMENT-GRADATION"; }
	public static String getInflowPart() { return "PRECIP-INC"; }
	public static String getPerCumPart() { return "PRECIP-LOSS"; }
	public static String getDeficitPart() { return "PRECIP-EXCESS"; }
	public static String getInstCumPart() { return "PRECIP-LOSS-CUM"; }
	public static String getCumulativePart() { return "EXCESS-CUM"; }
	public static String getLossPart() { return "PRECIP-LOSS"; }
	public static String getRatioPart() { return "RATIO"; }
	public static String getDeficitCPart() { return "DEFICIT"; }
	public static String getImperviousCPart() { return "EXCESS-IMPERVIOUS"; }
	public static String getConstantRateCPart() { return "LOSS-CONSTANT"; }
	public static String getScaleCPart() { return "RATIO"; }
	public static String getSoilInflowPart() { return "INFILTRATION"; }
	public static String getSoilOutflowPart() { return "PERCOLATION-SOIL"; }
	public static String getSoilStoragePart() { return "STORAGE-SOIL"; }
	public static String getSoilStoragePercentPart() { return "SATURATION FRACTION"; }
	public static String getGroundwaterInflowPart() { return "PERCOLATION-GW"; }
	public static String getGroundwaterOutflowPart() { return "FLOW-GW"; }
	public static String getGroundwaterStoragePart() { return "STORAGE-GW"; }
	public static String getSoilInstCPart() { return "STORAGE-SOIL"; }
	public static String getSoilCumCPart() { return "INFILTRATION"; }
	public static String getSoilRateCPart() { return "INFILTRATION-RATE"; }
	public static String getPercInstCPart() { return "PERCOLATION"; }
	public static String getPercCumCPart() { return "PERCOLATION-CUM"; }
	public static String getGwInstCPart() { return "STORAGE-GW"; }
	public static String getGwCumCPart() { return "PERCOLATION-GW"; }
	public static String getGwRateCPart() { return "FLOW-GW"; }
	public static String getSurfaceInstCPart() { return "STORAGE-SURFACE"; }
	public static String getLayerCumPart() { return "PERCOLATION-GW"; }
	public static String getLayerRatePart() { return "FLOW-GW"; }
	public static String getLayerInstPart() { return "STORAGE-GW"; }
	public static String getGriddedIntervalPart() { return "EXCESS-SURFACE"; }
	public static String getGriddedInstantPart() { return "STORAGE-SURFACE"; }
	public static String getSurfaceOutflowCPart() { return "EXCESS-SURFACE"; }
	public static String getSurfaceStorageCPart() { return "STORAGE-SURFACE"; }
	public static String getSurfaceIntervalPart() { return "EXCESS-SURFACE"; }
	public static String getSurfaceCumulativePart() { return "STORAGE-SURFACE"; }
	public static String getInterceptionPart() { return "PRECIP-INTERCEPTED"; }
	public static String getColdContentPart() { return "COLD CONTENT"; }
	public static String getColdContentAtiPart() { return "COLD CONTENT ATI"; }
	public static String getLiquidWaterPart() { return "LIQUID WATER"; }
	public static String getLiquidOutflowPart() { return "MELT"; }
	public static String getMeltRateAtiPart() { return "MELTRATE ATI"; }
	public static String getSwePart() { return "SWE"; }
	public static String getTemperaturePart() { return "TEMPERATURE"; }
	public static String getInputCPart() { return "PRECIP-INC"; }
	/**
	 * Delegates rather than repeating a literal, so it gives "COLD CONTENT" and follows any change
	 * to getColdContentName; getRainCPart and getTotalCumulativeCPart work the same way.
	 */
	public static String getSnowfallCPart() { return getColdContentName(); }
	public static String getSnowTemperatureCPart() { return "TEMPERATURE-SNOW"; }
	public static String getRainCPart() { return getLiquidWaterName(); }
	public static String getDegreeDayCPart() { return "DEGREE DAY"; }
	public static String getWaterEquivalentCPart() { return "SWE"; }
	public static String getAverageTemperatureCPart() { return "TEMPERATURE-AVERAGE"; }
	public static String getCumulativeCPart() { return "MELT-CUM"; }
	public static String getTotalCumulativeCPart() { return getCumulativeLwassName(); }
	/**
	 * Parameter names for gridded inputs: precipitation, temperature, dew point, wind, radiation
	 * and snow level.
	 */
	public static String getPrecipGridPart() { return "PRECIPITATION"; }
	public static String getAirTempGridPart() { return "TEMPERATURE"; }
	public static String getDewPointGridPart() { return "DEWPOINT"; }
	public static String getWindGridPart() { return "WINDSPEED"; }
	public static String getRadiationGridPart() { return "SOLAR RADIATION"; }
	public static String getSnowLevelGridPart() { return "SNOW LEVEL"; }
	/**
	 * The lettered series getters map A through H to fixed parameters in order, from "PRECIP-INC"
	 * to "TEMPERATURE".
	 */
	public static String getSeriesAPart() { return "PRECIP-INC"; }
	public static String getSeriesBPart() { return "PRECIP-RAIN"; }
	public static String getSeriesCPart() { return "PRECIP-SNOW"; }
	public static String getSeriesDPart() { return "SWE"; }
	public static String getSeriesEPart() { return "COLD CONTENT"; }
	public static String getSeriesFPart() { return "LIQUID WATER"; }
	public static String getSeriesGPart() { return "MELT"; }
	public static String getSeriesHPart() { return "TEMPERATURE"; }
	public static String incrementalPrecipParameter() { return "PRECIP-INC"; }
	public static String cumulativePrecipParameter() { return "PRECIP-CUM"; }
	public static String getLossParameter() { return "PRECIP-LOSS"; }
	public static String getTransformParameter() { return "FLOW-DIRECT"; }
	/**
	 * The lettered path part getters return depth and width names, not record part letters.
	 */
	public static String getPathPartA() { return "DEPTH"; }
	public static String getPathPartB() { return "WIDTH"; }
	public static String getPathPartC() { return "DEPTH-ACTIVE"; }
	public static String incrementalPrecipCPart() { return "PRECIP-INC"; }
	public static String cumulativePrecipCPart() { return "PRECIP-CUM"; }
	public static String temperatureCPart() { return "TEMPERATURE"; }
	public static String cropCoefficientCPart() { return "CROP COEFFICIENT"; }
	public static String solarRadiationCPart() { return "SOLAR RADIATION"; }
	public static String stageCPart() { return "STAGE"; }
	public static String sweCPart() { return "SWE"; }
	/**
	 * The Name getters repeat many of the C part strings as literals, for example getOutflowName
	 * and getFlowCPart both give "FLOW", but each holds its own copy.
	 */
	public static String getAuxiliaryFlowName() { return "FLOW-AUXILIARY"; }
	public static String getBaseflowName() { return "FLOW-BASE"; }
	public static String getChannelLossName() { return "FLOW-LOSS"; }
	public static String getColdContentName() { return "COLD CONTENT"; }
	public static String getCombinedInflowName() { return "FLOW-COMBINE"; }
	public static String getCumulativePrecipName() { return "PRECIP-CUM"; }
	public static String getCumulativeLossName() { return "PRECIP-LOSS-CUM"; }
	public static String getCumulativeExcessName() { return "PRECIP-EXCESS-CUM"; }
	public static String getCumulativeLwassName() { return "LWASS-CUM"; }
	public static String getDirectRunoffName() { return "FLOW-DIRECT"; }
	public static String getDivertedFlowName() { return "FLOW-DIVERSION"; }
	public static String getIncrementalPrecipName() { return "PRECIP-INC"; }
	public static String getLiquidWaterName() { return "LIQUID WATER"; }
	public static String getLocalFlowName() { return "FLOW-LOCAL"; }
	public static String getLwassName() { return "LWASS"; }
	public static String getSaturationFractionName() { return "SATURATION FRACTION"; }
	public static String getSedimentConcentrationName() { return "SEDIMENT-CONCENTRATION"; }
	public static String getSedimentLoadName() { return "SEDIMENT-LOAD"; }
	public static String getObservedFlowName() { return "FLOW-OBSERVED"; }
	public static String getObservedStageName() { return "STAGE-OBSERVED"; }
	/**
	 * getOutflowName and getSimulatedFlowName give the same string, as do getStageName and
	 * getSimulatedStageName below.
	 */
	public static String getOutflowName() { return "FLOW"; }
	public static String getPotentialEtName() { return "ET-POTENTIAL"; }
	public static String getPrecipExcessName() { return "PRECIP-EXCESS"; }
	public static String getPrecipLossName() { return "PRECIP-LOSS"; }
	public static String getReservoirAreaName() { return "AREA"; }
	public static String getReservoirElevationName() { return "ELEVATION"; }
	public static String getResidualFlowName() { return "FLOW-RESIDUAL"; }
	public static String getResidualStageName() { return "STAGE-RESIDUAL"; }
	public static String getSimulatedFlowName() { return "FLOW"; }
	public static String getSimulatedLocalFlowName() { return "FLOW-LOCAL"; }
	public static String getStageName() { return "STAGE"; }
	public static String getSimulatedStageName() { return "STAGE"; }
	public static String getStorageName() { return "STORAGE"; }
	public static String getTailwaterStageName() { return "STAGE-TAILWATER"; }
	public static String getChannelStageName() { return "STAGE-CHANNEL"; }
	public static String getSweName() { return "SWE"; }
	public static String getTemperatureName() { return "TEMPERATURE"; }
	public static String getCanopyStorageName() { return "STORAGE-CANOPY"; }
	public static String getSurfaceStorageName() { return "STORAGE-SURFACE"; }
	public static String getSoilStorageName() { return "STORAGE-SOIL"; }
	public static String getGroundwaterStorageName() { return "STORAGE-GW"; }
	public static String getCanopyOverflowName() { return "PRECIP-THROUGHFALL"; }
	public static String getCanopyEtName() { return "ET-CANOPY"; }
	public static String getSurfaceEtName() { return "ET-SURFACE"; }
	public static String getSoilEtName() { return "ET-SOIL"; }
	public static String getSoilInfiltrationName() { return "INFILTRATION"; }
	public static String getSoilPercolationName() { return "PERCOLATION-SOIL"; }
	public static String getGroundwaterPercolationName() { return "PERCOLATION-GW"; }
	public static String getGroundwaterReleaseName() { return "FLOW-GW"; }
	public static String getRecoveredDeficitName() { return "DEFICIT-RECOVERED"; }
	public static String getMoistureDeficitName() { return "MOISTURE DEFICIT"; }
	public static String getObservedSweName() { return "SWE-OBSERVED"; }
	public static String getResidualSweName() { return "SWE-RESIDUAL"; }
	public static String getCombinedSedimentName() { return "SEDIMENT-COMBINE"; }
	public static String getActiveBedSedimentName() { return "SEDIMENT-ACTIVE BED"; }
	public static String getInactiveBedSedimentName() { return "SEDIMENT-INACTIVE BED"; }
	public static String getSuspendedSedimentName() { return "SEDIMENT-SUSPENDED"; }
	/**
	 * Category strings name the kinds of paired data tables, each one pairing two quantities such
	 * as elevation and storage.
	 */
	public static String atiColdRateCategory() { return "ATI-COLDRATE FUNCTION"; }
	public static String atiMeltRateCategory() { return "ATI-MELTRATE FUNCTION"; }
	public static String diameterPercentFinerCategory() { return "DIAMETER-PERCENT FINER"; }
	public static String distanceElevationCategory() { return "DISTANCE-ELEVATION"; }
	public static String elevationAreaCategory() { return "ELEVATION-AREA"; }
	public static String elevationConveyanceCategory() { return "ELEVATION-CONVEYANCE"; }
	public static String elevationPercentEvaporationCategory() { return "ELEVATION-PERCENT EVAPORATION"; }
	public static String elevationStorageCategory() { return "ELEVATION-STORAGE"; }
	public static String evaporationPatternCategory() { return "EVAPORATION PATTERN"; }
	public static String groundmeltPatternCategory() { return "GROUNDMELT PATTERN"; }
	public static String inflowDiversionCategory() { return "INFLOW-DIVERSION"; }
	public static String interceptionPatternCategory() { return "INTERCEPTION PATTERN"; }
	public static String meltratePatternCategory() { return "MELTRATE PATTERN"; }
	public static String precipitationPercentEvaporationCategory() { return "PRECIPITATION-PERCENT EVAPORATION"; }
	public static String percentGraphCategory() { return "PERCENT GRAPH"; }
	public static String stageFlowCategory() { return "STAGE-FLOW"; }
	public static String storageOutflowCategory() { return "STORAGE-FLOW"; }
	public static String temperaturePotentialEvaporationCategory() { return "TEMPERATURE-POTENTIAL EVAPORATION"; }
	public static String unitHydrographCategory() { return "UNIT HYDROGRAPH"; }
	/**
	 * Returns display text, not a record part or a category.
	 */
	public static String getUnitLabel() { return "Cross Section"; }
}
