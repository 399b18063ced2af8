/*
 * Removes a named object from the data held by DataCache, and is built to run on an executor as a
 * Callable. The constructor fixes the element kind and the name. call() walks an if-else chain
 * over the kind and passes the name to one of four places: the current model (basins, meteorology,
 * controls), the time-series manager with a series category, the paired-data manager with a
 * paired-data type, or the grid manager with a grid parameter. A kind that matches no branch does
 * nothing and still reports success, while any Exception or Error raised on the way is reported to
 * the display list and turned into -1.
 */
package hms.tasks;

import hms.ElementType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;

import java.util.concurrent.Callable;

/**
 * This class removes the named object of the kind selected by the
 * option as a separately executable task.
 * 
 */
public class ApplyFlagTask implements Callable {
	/**
	 * Element kind tested by call(); it picks both which manager receives the removal and which
	 * data category goes with the name.
	 */
	private ElementType option;
	/**
	 * Name of the object to remove, passed unchanged to whichever manager call() selects.
	 */
	private String objectName;

	/**
	 * Neither argument is checked here; a null option only shows up when call() runs, as a caught
	 * exception that yields -1.
	 */
	public ApplyFlagTask(ElementType option, String objectName) {
		this.option = option;
		this.objectName = objectName;
	}

	/**
	 * Remove the object; returns 0, or -1 on failure.
	 * 
	 */
	@Override
	public Integer call() {
		// Branches are tested in order and at most one removal runs, so if matches() were true for
		// two listed kinds only the earlier branch would act.
		try {
			// The three model-level removals go through DataCache.getModel() and pass true as the
			// second argument, unlike the manager calls below, which take a category instead.
			if (option.matches(ElementType.Basin)) {
				DataCache.getModel().removeBasin(objectName, true);
			} else if (option.matches(ElementType.MeteorologyManager)) {
				DataCache.getModel().removePrecipitation(objectName, true);
			} else if (option.matches(ElementType.ControlSpecifications)) {
				DataCache.getModel().removeControl(objectName, true);
			} else if (option.matches(ElementType.PrecipitationGages)) {
				// Gage kinds share one removeGage call and differ only in the SeriesCategory; for
				// example, a name removed as a discharge gage is removed only under FLOW, not
				// under the other categories.
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.PRECIPITATION);
			} else if (option.matches(ElementType.DischargeGages)) {
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.FLOW);
			} else if (option.matches(ElementType.StageGages)) {
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.STAGE);
			} else if (option.matches(ElementType.CropCoefficientGages)) {
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.CROP_COEFFICIENT);
			} else if (option.matches(ElementType.SolarRadiationGages)) {
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.SOLAR_RADIATION);
			} else if (option.matches(ElementType.TemperatureGages)) {
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.TEMPERATURE);
			} else if (option.matches(ElementType.Reserved5)) {
				DataCache.getTimeSeriesManager().removeGage(objectName, SeriesCategory.SNOW_WATER_EQUIVALENT);
			} else if (option.matches(ElementType.StorageDischargeFunction)) {
				// Function, curve and pattern kinds all go to the paired-data manager, where the
				// PairedDataType given with the name selects which kind of paired data the name is
				// removed from.
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.STORAGE_OUTFLOW);
			} else if (option.matches(ElementType.ElevationGrids)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.DIAMETER_PERCENT_FINER);
			} else if (option.matches(ElementType.ElevationStorageFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.ELEVATION_STORAGE);
			} else if (option.matches(ElementType.ElevationAreaFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.ELEVATION_AREA);
			} else if (option.matches(ElementType.ElevationDischargeFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.STAGE_FLOW);
			} else if (option.matches(ElementType.ElevationConveyanceFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.ELEVATION_CONVEYANCE);
			} else if (option.matches(ElementType.ElevationEvaporationFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
			} else if (option.matches(ElementType.TemperatureEvaporationFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
			} else if (option.matches(ElementType.PrecipitationEvaporationFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
			} else if (option.matches(ElementType.InflowDischargeFunction)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.INFLOW_DIVERSION);
			} else if (option.matches(ElementType.CrossSections)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.DISTANCE_ELEVATION);
			} else if (option.matches(ElementType.UnitHydrographCurves)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.UNIT_HYDROGRAPH);
			} else if (option.matches(ElementType.SGraphCurves)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.PERCENT_GRAPH);
			} else if (option.matches(ElementType.AtiMeltrateFunctions)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.ATI_MELT_RATE);
			} else if (option.matches(ElementType.AtiColdrateFunctionsAlt)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.ATI_COLD_RATE);
			} else if (option.matches(ElementType.GroundmeltPattern)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.GROUNDMELT_PATTERN);
			} else if (option.matches(ElementType.InterceptionPattern)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.INTERCEPTION_PATTERN);
			} else if (option.matches(ElementType.EvaporationPattern)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.EVAPORATION_PATTERN);
			} else if (option.matches(ElementType.MeltratePattern)) {
				DataCache.getPairedDataManager().removePairedData(objectName, PairedDataType.MELTRATE_PATTERN);
			} else if (option.matches(ElementType.PrecipitationGridsets)) {
				// Gridset and grid kinds go to the grid manager, keyed by the name plus a
				// ParameterType2 constant.
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.precipitation);
			} else if (option.matches(ElementType.TemperatureGridsets)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.temperature);
			} else if (option.matches(ElementType.SolarRadiationGridsets)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.solarRadiation);
			} else if (option.matches(ElementType.CropCoefficientGridsets)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.cropCoefficient);
			} else if (option.matches(ElementType.StorageCapacityGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.storageCapacity);
			} else if (option.matches(ElementType.PercolationRateGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.percolationRate);
			} else if (option.matches(ElementType.StorageCoefficientGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.storageCoefficient);
			} else if (option.matches(ElementType.MoistureDeficitGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.moistureDeficit);
			} else if (option.matches(ElementType.ImperviousAreaGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.percentImpervious);
			} else if (option.matches(ElementType.ScsCurveNumberGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.curveNumber);
			} else if (option.matches(ElementType.ElevationGrid)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.elevation);
			} else if (option.matches(ElementType.ColdContentGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.coldContent);
			} else if (option.matches(ElementType.ColdContentAtiGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.coldContentAti);
			} else if (option.matches(ElementType.MeltrateAtiGrids)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.meltRateAti);
			} else if (option.matches(ElementType.LiquidWaterEquivalent)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.liquidWaterContent);
			} else if (option.matches(ElementType.SnowWaterEquivalent)) {
				DataCache.getGridManager().removeGrid(objectName, ParameterType2.snowWaterEquivalent);
			}
		} catch (Exception ex) {
			// Exceptions and Errors get identical handling: a fixed message code is sent to the
			// display list at error level with no arguments, and the stack trace goes to standard
			// error.
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			ex.printStackTrace();
			// -1 is the only failure signal the caller gets; the exception itself is not rethrown.
			return new Integer(-1);
		} catch (Error err) {
			// Errors are caught as well, so an Error thrown during a removal also ends as -1
			// instead of propagating to the executor.
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			err.printStackTrace();
			return new Integer(-1);
		}

		// Reached both after a removal and when the option matched none of the kinds, so 0 does
		// not show that anything was removed.
		return new Integer(0);
	}
}
