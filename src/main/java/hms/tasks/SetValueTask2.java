/*
 * Creates a new model component or data item of the kind named by action, passing target and label
 * to the matching creator. call tests action against a fixed sequence of element types and runs
 * the first match: basin, meteorology and control go through DataCache's ModelManager, gages
 * through the time-series manager, paired data and patterns through the paired-data manager, and
 * gridsets through the grid manager. It returns 0 when it finishes, including when no type
 * matches, and -1 after reporting any exception or error.
 */
package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ElementType;
import hms.model.data.DataCache;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;

import java.util.concurrent.Callable;

public class SetValueTask2 implements Callable {
	/**
	 * Selects the creator; branches are tested in order and the first match wins.
	 */
	private ElementType action;
	/**
	 * Passed unchanged as the first argument to every creator.
	 */
	private String target;
	/**
	 * Passed unchanged as the second argument to every creator.
	 */
	private String label;
	
	public SetValueTask2(ElementType action, String target, String label) {
		this.action = action;
		this.target = target;
		this.label = label;
	}
	
	@Override
	public Integer call() {
		try {
			if (action.matches(ElementType.Basin)) {
				// Basin, meteorology and control creators all receive false as their third
				// argument.
				DataCache.getModel().createBasin(target, label, false);
			}
			else if (action.matches(ElementType.MeteorologyManager)) {
				DataCache.getModel().newMet(target, label, false);
			}
			else if (action.matches(ElementType.ControlSpecifications)) {
				DataCache.getModel().newControl(target, label, false);
			}
			else if (action.matches(ElementType.PrecipitationGages)) {
				// The gage branches differ only in SeriesCategory; Reserved5 creates a snow water
				// equivalent gage.
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.PRECIPITATION);
			}
			else if (action.matches(ElementType.DischargeGages)) {
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.FLOW);
			}
			else if (action.matches(ElementType.StageGages)) {
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.STAGE);
			}
			else if (action.matches(ElementType.CropCoefficientGages)) {
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.CROP_COEFFICIENT);
			}
			else if (action.matches(ElementType.SolarRadiationGages)) {
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.SOLAR_RADIATION);
			}
			else if (action.matches(ElementType.TemperatureGages)) {
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.TEMPERATURE);
			}
			else if (action.matches(ElementType.Reserved5)) {
				DataCache.getTimeSeriesManager().addGage(target, label, SeriesCategory.SNOW_WATER_EQUIVALENT);
			}
			else if (action.matches(ElementType.StorageDischargeFunction)) {
				// StorageDischargeFunction is tested before ElevationGrids here, the reverse of
				// ApplyEditTask; the order only matters if matches accepts more than one type for
				// the same action.
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.STORAGE_OUTFLOW);
			}
			else if (action.matches(ElementType.ElevationGrids)) {
				// ElevationGrids creates DIAMETER_PERCENT_FINER paired data, the same type
				// ApplyEditTask edits for it.
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.DIAMETER_PERCENT_FINER);
			}
			else if (action.matches(ElementType.ElevationStorageFunction)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.ELEVATION_STORAGE);
			}
			else if (action.matches(ElementType.ElevationAreaFunction)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.ELEVATION_AREA);
			}
			else if (action.matches(ElementType.ElevationDischargeFunction)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.STAGE_FLOW);
			}
			else if (action.matches(ElementType.InflowDischargeFunction)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.INFLOW_DIVERSION);
			}
			else if (action.matches(ElementType.CrossSections)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.DISTANCE_ELEVATION);
			}
			else if (action.matches(ElementType.UnitHydrographCurves)) {
				// Unit hydrographs, S-graphs and the three annual patterns are all created with
				// addPairedData, although ApplyEditTask reads some of them back through
				// getTimePattern or getAnnualPattern.
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.UNIT_HYDROGRAPH);
			}
			else if (action.matches(ElementType.SGraphCurves)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.PERCENT_GRAPH);
			}
			else if (action.matches(ElementType.AtiMeltrateFunctions)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.ATI_MELT_RATE);
			}
			else if (action.matches(ElementType.AtiColdrateFunctionsAlt)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.ATI_COLD_RATE);
			}
			else if (action.matches(ElementType.GroundmeltPattern)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.GROUNDMELT_PATTERN);
			}
			else if (action.matches(ElementType.EvaporationPattern)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.EVAPORATION_PATTERN);
			}
			else if (action.matches(ElementType.MeltratePattern)) {
				DataCache.getPairedDataManager().addPairedData(target, label, PairedDataType.MELTRATE_PATTERN);
			}
			else if (action.matches(ElementType.PrecipitationGridsets)) {
				// Gridset branches pass a ParameterType2 value; ElevationGrid (singular) creates
				// an elevation grid, separate from the paired-data ElevationGrids branch.
				DataCache.getGridManager().addGrid(target, label, ParameterType2.precipitation);
			}
			else if (action.matches(ElementType.TemperatureGridsets)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.temperature);
			}
			else if (action.matches(ElementType.SolarRadiationGridsets)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.solarRadiation);
			}
			else if (action.matches(ElementType.CropCoefficientGridsets)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.cropCoefficient);
			}
			else if (action.matches(ElementType.StorageCapacityGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.storageCapacity);
			}
			else if (action.matches(ElementType.PercolationRateGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.percolationRate);
			}
			else if (action.matches(ElementType.StorageCoefficientGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.storageCoefficient);
			}
			else if (action.matches(ElementType.MoistureDeficitGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.moistureDeficit);
			}
			else if (action.matches(ElementType.ImperviousAreaGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.percentImpervious);
			}
			else if (action.matches(ElementType.ScsCurveNumberGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.curveNumber);
			}
			else if (action.matches(ElementType.ElevationGrid)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.elevation);
			}
			else if (action.matches(ElementType.ColdContentGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.coldContent);
			}
			else if (action.matches(ElementType.ColdContentAtiGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.coldContentAti);
			}
			else if (action.matches(ElementType.MeltrateAtiGrids)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.meltRateAti);
			}
			else if (action.matches(ElementType.LiquidWaterEquivalent)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.liquidWaterContent);
			}
			else if (action.matches(ElementType.SnowWaterEquivalent)) {
				DataCache.getGridManager().addGrid(target, label, ParameterType2.snowWaterEquivalent);
			}
			
			// What the creators return is not checked; 0 only means nothing threw.
			return new Integer(0);
		}
		catch (Exception e) {
			// Failures are reported with code 10000 to the display list, printed and turned into
			// -1; anything a creator did before failing stays in place.
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
		catch (Error e) {
			// Error subclasses are caught too and get the same handling as exceptions.
			ErrorProcessor.notifyError(
				10000, 
				null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST
			);
			e.printStackTrace();
			return new Integer(-1);
		}
	}
}
