/*
 * Copies an existing model component or data item under a new name and gives the copy a
 * description, returning 0 when it finishes and -1 on failure. call tests action against a fixed
 * sequence of element types and runs only the first branch that matches. Each branch asks a
 * manager reached through DataCache to build the copy from target under value, then looks the new
 * item up by value and sets detail on it. Basin, meteorology and control branches work on the
 * shared ModelManager and also save. Any exception or error is reported to the display list and
 * becomes -1.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ElementType;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;

import java.util.concurrent.Callable;

public class ApplyEditTask implements Callable {
	/**
	 * Decides which branch call runs; branches are tested with matches in order, so the first
	 * listed type that matches wins even if a later one would also match.
	 */
	private ElementType action;
	/**
	 * Name of the existing item that the copy is made from.
	 */
	private String target;
	/**
	 * Name of the new item; it is also the key every branch uses to fetch the new item before
	 * setting its description.
	 */
	private String value;
	/**
	 * Description text set on the new item after it has been created.
	 */
	private String detail;
	
	public ApplyEditTask(ElementType action, String target, String value, String detail) {
		this.action = action;
		this.target = target;
		this.value = value;
		this.detail = detail;
	}
	
	@Override
	public Integer call() {
		try {
			if (action.matches(ElementType.Basin)) {
				// The manager is fetched from DataCache inside the branch, so open, duplicate and
				// save all change the state held by the instance DataCache returns.
				ModelManager manager = DataCache.getModel();
				manager.openBasin(target);
				// duplicateBasin receives only the new name, so its source is the basin that
				// openBasin made current on the line above; the calls must stay in this order.
				manager.duplicateBasin(value, false);
				manager.getBasinModel().setDescription(detail);
				// Saving comes last so that the description set on the line above is part of what
				// is saved.
				manager.saveBasin();
			}
			else if (action.matches(ElementType.MeteorologyManager)) {
				ModelManager manager = DataCache.getModel();
				manager.openMetModel(target);
				// copyMet, like duplicateBasin, takes only the new name and relies on the
				// meteorologic model opened just before it.
				manager.copyMet(value);
				manager.getDataSet().setDescription(detail);
				manager.saveMet();
			}
			else if (action.matches(ElementType.ControlSpecifications)) {
				ModelManager manager = DataCache.getModel();
				manager.openControl(target);
				// copyControl likewise depends on openControl having run first on the same
				// manager.
				manager.copyControl(value);
				manager.getControlModel().setDescription(detail);
				manager.saveControl();
			}
			else if (action.matches(ElementType.PrecipitationGages)) {
				// Derives a gage named value from the gage named target; the lookup on the next
				// line uses value, not target, so the description goes onto the new series. If
				// that lookup throws or returns null, the derived gage has already been created
				// and call returns -1.
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.PRECIPITATION);
				DataCache.getTimeSeries(value, SeriesCategory.PRECIPITATION).setDescription(detail);
			}
			else if (action.matches(ElementType.DischargeGages)) {
				// The remaining gage branches repeat this pattern and differ only in the
				// SeriesCategory; both calls in a branch must pass the same category, or the
				// lookup searches a different category than the one the gage was derived in.
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.FLOW);
				DataCache.getTimeSeries(value, SeriesCategory.FLOW).setDescription(detail);
			}
			else if (action.matches(ElementType.StageGages)) {
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.STAGE);
				DataCache.getTimeSeries(value, SeriesCategory.STAGE).setDescription(detail);
			}
			else if (action.matches(ElementType.CropCoefficientGages)) {
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.CROP_COEFFICIENT);
				DataCache.getTimeSeries(value, SeriesCategory.CROP_COEFFICIENT).setDescription(detail);
			}
			else if (action.matches(ElementType.SolarRadiationGages)) {
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.SOLAR_RADIATION);
				DataCache.getTimeSeries(value, SeriesCategory.SOLAR_RADIATION).setDescription(detail);
			}
			else if (action.matches(ElementType.TemperatureGages)) {
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.TEMPERATURE);
				DataCache.getTimeSeries(value, SeriesCategory.TEMPERATURE).setDescription(detail);
			}
			else if (action.matches(ElementType.Reserved5)) {
				// Reserved5 is handled as the snow water equivalent series category.
				DataCache.getTimeSeriesManager().deriveGage(target, value, SeriesCategory.SNOW_WATER_EQUIVALENT);
				DataCache.getTimeSeries(value, SeriesCategory.SNOW_WATER_EQUIVALENT).setDescription(detail);
			}
			else if (action.matches(ElementType.ElevationGrids)) {
				// Paired-data branches call editPairedData with target and value, then fetch the
				// result by value and the same type. ElevationGrids is routed to the
				// DIAMETER_PERCENT_FINER paired-data type here, the same pairing SetValueTask2
				// uses when creating it.
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.DIAMETER_PERCENT_FINER);
				DataCache.getPairedDataTable(value, PairedDataType.DIAMETER_PERCENT_FINER).setDescription(detail);
			}
			else if (action.matches(ElementType.StorageDischargeFunction)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.STORAGE_OUTFLOW);
				DataCache.getPairedDataTable(value, PairedDataType.STORAGE_OUTFLOW).setDescription(detail);
			}
			else if (action.matches(ElementType.ElevationStorageFunction)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.ELEVATION_STORAGE);
				DataCache.getPairedDataTable(value, PairedDataType.ELEVATION_STORAGE).setDescription(detail);
			}
			else if (action.matches(ElementType.ElevationAreaFunction)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.ELEVATION_AREA);
				DataCache.getPairedDataTable(value, PairedDataType.ELEVATION_AREA).setDescription(detail);
			}
			else if (action.matches(ElementType.ElevationDischargeFunction)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.STAGE_FLOW);
				DataCache.getPairedDataTable(value, PairedDataType.STAGE_FLOW).setDescription(detail);
			}
			else if (action.matches(ElementType.InflowDischargeFunction)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.INFLOW_DIVERSION);
				DataCache.getPairedDataTable(value, PairedDataType.INFLOW_DIVERSION).setDescription(detail);
			}
			else if (action.matches(ElementType.CrossSections)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.DISTANCE_ELEVATION);
				DataCache.getPairedDataTable(value, PairedDataType.DISTANCE_ELEVATION).setDescription(detail);
			}
			else if (action.matches(ElementType.UnitHydrographCurves)) {
				// Unit hydrograph data is fetched with getTimePattern rather than
				// getPairedDataTable before its description is set.
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.UNIT_HYDROGRAPH);
				DataCache.getTimePattern(value, PairedDataType.UNIT_HYDROGRAPH).setDescription(detail);
			}
			else if (action.matches(ElementType.SGraphCurves)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.PERCENT_GRAPH);
				DataCache.getPairedDataTable(value, PairedDataType.PERCENT_GRAPH).setDescription(detail);
			}
			else if (action.matches(ElementType.AtiMeltrateFunctions)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.ATI_MELT_RATE);
				DataCache.getPairedDataTable(value, PairedDataType.ATI_MELT_RATE).setDescription(detail);
			}
			else if (action.matches(ElementType.AtiColdrateFunctionsAlt)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.ATI_COLD_RATE);
				DataCache.getPairedDataTable(value, PairedDataType.ATI_COLD_RATE).setDescription(detail);
			}
			else if (action.matches(ElementType.GroundmeltPattern)) {
				// Groundmelt, evaporation and meltrate patterns are fetched with getAnnualPattern
				// rather than getPairedDataTable.
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.GROUNDMELT_PATTERN);
				DataCache.getAnnualPattern(value, PairedDataType.GROUNDMELT_PATTERN).setDescription(detail);
			}
			else if (action.matches(ElementType.EvaporationPattern)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.EVAPORATION_PATTERN);
				DataCache.getAnnualPattern(value, PairedDataType.EVAPORATION_PATTERN).setDescription(detail);
			}
			else if (action.matches(ElementType.MeltratePattern)) {
				DataCache.getPairedDataManager().editPairedData(target, value, PairedDataType.MELTRATE_PATTERN);
				DataCache.getAnnualPattern(value, PairedDataType.MELTRATE_PATTERN).setDescription(detail);
			}
			else if (action.matches(ElementType.PrecipitationGridsets)) {
				// Gridset branches call editGrid with a ParameterType2 value and then fetch the
				// grid by value with the same parameter type.
				DataCache.getGridManager().editGrid(target, value, ParameterType2.precipitation);
				DataCache.getGrid(value, ParameterType2.precipitation).setDescription(detail);
			}
			else if (action.matches(ElementType.TemperatureGridsets)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.temperature);
				DataCache.getGrid(value, ParameterType2.temperature).setDescription(detail);
			}
			else if (action.matches(ElementType.SolarRadiationGridsets)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.solarRadiation);
				DataCache.getGrid(value, ParameterType2.solarRadiation).setDescription(detail);
			}
			else if (action.matches(ElementType.CropCoefficientGridsets)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.cropCoefficient);
				DataCache.getGrid(value, ParameterType2.cropCoefficient).setDescription(detail);
			}
			else if (action.matches(ElementType.StorageCapacityGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.storageCapacity);
				DataCache.getGrid(value, ParameterType2.storageCapacity).setDescription(detail);
			}
			else if (action.matches(ElementType.PercolationRateGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.percolationRate);
				DataCache.getGrid(value, ParameterType2.percolationRate).setDescription(detail);
			}
			else if (action.matches(ElementType.StorageCoefficientGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.storageCoefficient);
				DataCache.getGrid(value, ParameterType2.storageCoefficient).setDescription(detail);
			}
			else if (action.matches(ElementType.MoistureDeficitGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.moistureDeficit);
				DataCache.getGrid(value, ParameterType2.moistureDeficit).setDescription(detail);
			}
			else if (action.matches(ElementType.ImperviousAreaGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.percentImpervious);
				DataCache.getGrid(value, ParameterType2.percentImpervious).setDescription(detail);
			}
			else if (action.matches(ElementType.ScsCurveNumberGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.curveNumber);
				DataCache.getGrid(value, ParameterType2.curveNumber).setDescription(detail);
			}
			else if (action.matches(ElementType.ElevationGrid)) {
				// ElevationGrid (singular) goes to the elevation grid parameter, separate from the
				// ElevationGrids branch above, which goes to paired data.
				DataCache.getGridManager().editGrid(target, value, ParameterType2.elevation);
				DataCache.getGrid(value, ParameterType2.elevation).setDescription(detail);
			}
			else if (action.matches(ElementType.ColdContentGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.coldContent);
				DataCache.getGrid(value, ParameterType2.coldContent).setDescription(detail);
			}
			else if (action.matches(ElementType.ColdContentAtiGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.coldContentAti);
				DataCache.getGrid(value, ParameterType2.coldContentAti).setDescription(detail);
			}
			else if (action.matches(ElementType.MeltrateAtiGrids)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.meltRateAti);
				DataCache.getGrid(value, ParameterType2.meltRateAti).setDescription(detail);
			}
			else if (action.matches(ElementType.LiquidWaterEquivalent)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.liquidWaterContent);
				DataCache.getGrid(value, ParameterType2.liquidWaterContent).setDescription(detail);
			}
			else if (action.matches(ElementType.SnowWaterEquivalent)) {
				DataCache.getGridManager().editGrid(target, value, ParameterType2.snowWaterEquivalent);
				DataCache.getGrid(value, ParameterType2.snowWaterEquivalent).setDescription(detail);
			}
			
			// Reached after the matching branch finishes or when no branch matched.
			return new Integer(0);
		}
		catch (Exception e) {
			// Failures are reported with code 10000, a null argument and display-list destination,
			// printed, and then turned into -1 so the caller gets a number instead of the thrown
			// object. A branch that fails partway keeps whatever its earlier calls already
			// changed.
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
		catch (Error e) {
			// Error subclasses such as OutOfMemoryError are caught here too and handled exactly
			// like exceptions.
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
	}
}
