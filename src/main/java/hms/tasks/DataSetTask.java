/*
 * Turns one element type plus a key and a name into an open, rename or create call on the model or
 * a data manager, then optionally gives the result a user-specified name. The constructors fix all
 * inputs. call picks the first branch whose ElementType matches, routing basin, meteorologic and
 * control kinds through the ModelManager, gage kinds through the time-series manager, curve and
 * pattern kinds through the paired-data manager, and gridset kinds through the grid manager. Each
 * follow-up setName looks the element up by value, not by key. Any Exception or Error is reported
 * as error 10000 and yields -1.
 */
package hms.tasks;

import hms.ElementType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;

import java.util.concurrent.Callable;

/**
 * DataSetTask
 * 
 * Sets up a model or data manager element of a given type from a key and a
 * name, optionally giving it a user-specified name.
 * 
 */
public class DataSetTask implements Callable
{
  /**
   * the type of element to work with
   */
  private ElementType kind;

  /**
   * key identifying the element
   */
  private String key;

  /**
   * name of the element
   */
  private String value;

  /**
   * Optional, user-specified name for element
   */
  private String extra;

  /**
   * A reference to the model manager
   */
  private ModelManager model;

  /**
   * Creates a new instance of DataSetTask
   * 
   * @param type
   *          type of the element
   * @param name
   *          string key identifying the element
   * @param serial
   *          name of the element
   */
  public DataSetTask(ElementType type, String name, String serial)
  {
    // kind is not checked here; a null kind makes the first matches call in call throw
    // NullPointerException, which is caught and returns -1.
    kind = type;
    // key is always the first argument of the branch's open, renameGage or create call, and value
    // is the second argument or the rename target.
    key = name;
    // value is also the name every setName lookup uses, so it must identify the element once the
    // branch's first call has run.
    value = serial;
    // A null extra means no user name; branches test only for null, so an empty string would still
    // be passed to setName.
    extra = null;
    // Left null here and filled from DataCache on the first call.
    model = null;
  }

  /**
   * Creates a new instance of DataSetTask
   * 
   * @param type
   *          type of the element
   * @param iden
   *          string key identifying the element
   * @param loc
   *          name of the element
   * @param args
   *          user-defined alternative name
   */
  public DataSetTask(ElementType type, String iden, String loc, String args)
  {
    // Same assignments as the three-argument constructor; only extra differs.
    kind = type;
    key = iden;
    value = loc;
    // A null args behaves exactly like the three-argument constructor.
    extra = args;
    model = null;
  }

  /**
   * Performs the operation set by constructor
   * 
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    // Every branch follows the same pattern: create or open the element from key and value, then
    // set the user name only if one was given. The result is 0 on success and -1 if anything is
    // thrown or a basin or meteorologic model keeps its name.
    try
    {
      // Fetched only while the field is null, so a task run twice keeps the ModelManager it
      // fetched the first time even if DataCache holds another by then.
      if (model == null)
        model = DataCache.getModel();

      // Branches are tested in order and only the first match runs; if none matches, nothing is
      // changed and the task still returns 0.
      if (kind.matches(ElementType.Basin))
      {
        // openBasin's result is ignored and it must come first, since renameBasin is passed only
        // value and no key.
        model.openBasin(key);
        // A nonzero status, for example 1, returns -1 straight away without calling notifyError,
        // and the user name is not applied.
        if (model.renameBasin(value) != 0)
          return new Integer(-1);
        // The user name goes to getBasinModel(), read after the open and rename above.
        if (extra != null)
          model.getBasinModel().setName(extra);
      }
      else if (kind.matches(ElementType.MeteorologyManager))
      {
        // Same sequence as the basin branch, with the user name applied to getDataSet() instead.
        model.openMetModel(key);
        if (model.renameMet(value) != 0)
          return new Integer(-1);
        if (extra != null)
          model.getDataSet().setName(extra);
      }
      else if (kind.matches(ElementType.ControlSpecifications))
      {
        model.openControl(key);
        // Unlike the basin and meteorologic branches, rename's result is not checked, so this
        // branch returns 0 unless something throws.
        model.rename(value);
        if (extra != null)
          model.getControlModel().setName(extra);
      }
      else if (kind.matches(ElementType.PrecipitationGages))
      {
        // Example: kind PrecipitationGages, key "A", value "B", extra "C" calls renameGage("A",
        // "B", PRECIPITATION), then getTimeSeries("B", PRECIPITATION).setName("C"), and returns 0;
        // with the three-argument constructor the setName step is skipped.
        DataCache.getTimeSeriesManager().renameGage(key, value,
            SeriesCategory.PRECIPITATION);
        // If getTimeSeries returns null for value, setName throws NullPointerException, which the
        // catch below turns into -1.
        if (extra != null)
          DataCache.getTimeSeries(value, SeriesCategory.PRECIPITATION)
              .setName(extra);
      }
      else if (kind.matches(ElementType.DischargeGages))
      {
        // Each gage branch repeats this pair of calls, differing only in the SeriesCategory passed
        // to both.
        DataCache.getTimeSeriesManager().renameGage(key, value,
            SeriesCategory.FLOW);
        if (extra != null)
          DataCache.getTimeSeries(value, SeriesCategory.FLOW).setName(extra);
      }
      else if (kind.matches(ElementType.StageGages))
      {
        DataCache.getTimeSeriesManager().renameGage(key, value, SeriesCategory.STAGE);
        if (extra != null)
          DataCache.getTimeSeries(value, SeriesCategory.STAGE).setName(extra);
      }
      else if (kind.matches(ElementType.CropCoefficientGages))
      {
        DataCache.getTimeSeriesManager().renameGage(key, value,
            SeriesCategory.CROP_COEFFICIENT);
        if (extra != null)
          DataCache.getTimeSeries(value,
              SeriesCategory.CROP_COEFFICIENT).setName(extra);
      }
      else if (kind.matches(ElementType.SolarRadiationGages))
      {
        DataCache.getTimeSeriesManager().renameGage(key, value,
            SeriesCategory.SOLAR_RADIATION);
        if (extra != null)
          DataCache.getTimeSeries(value,
              SeriesCategory.SOLAR_RADIATION).setName(extra);
      }
      else if (kind.matches(ElementType.TemperatureGages))
      {
        DataCache.getTimeSeriesManager().renameGage(key, value,
            SeriesCategory.TEMPERATURE);
        if (extra != null)
          DataCache.getTimeSeries(value, SeriesCategory.TEMPERATURE)
              .setName(extra);
      }
      else if (kind.matches(ElementType.Reserved5))
      {
        DataCache.getTimeSeriesManager().renameGage(key, value,
            SeriesCategory.SNOW_WATER_EQUIVALENT);
        if (extra != null)
          DataCache.getTimeSeries(value,
              SeriesCategory.SNOW_WATER_EQUIVALENT).setName(extra);
      }
      else if (kind.matches(ElementType.StorageDischargeFunction))
      {
        // Paired-data kinds call create rather than a rename, with the PairedDataType chosen per
        // branch; the naming lookup uses getPairedDataTable except where noted below.
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.STORAGE_OUTFLOW);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.STORAGE_OUTFLOW)
              .setName(extra);
      }
      else if (kind.matches(ElementType.ElevationGrids))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.DIAMETER_PERCENT_FINER);
        if (extra != null)
          DataCache.getPairedDataTable(value,
              PairedDataType.DIAMETER_PERCENT_FINER).setName(extra);
      }
      else if (kind.matches(ElementType.ElevationStorageFunction))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.ELEVATION_STORAGE);
        if (extra != null)
          DataCache.getPairedDataTable(value,
              PairedDataType.ELEVATION_STORAGE).setName(extra);
      }
      else if (kind.matches(ElementType.ElevationAreaFunction))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.ELEVATION_AREA);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.ELEVATION_AREA)
              .setName(extra);
      }
      else if (kind.matches(ElementType.ElevationDischargeFunction))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.STAGE_FLOW);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.STAGE_FLOW)
              .setName(extra);
      }
      else if (kind.matches(ElementType.InflowDischargeFunction))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.INFLOW_DIVERSION);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.INFLOW_DIVERSION)
              .setName(extra);
      }
      else if (kind.matches(ElementType.CrossSections))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.DISTANCE_ELEVATION);
        if (extra != null)
          DataCache.getPairedDataTable(value,
              PairedDataType.DISTANCE_ELEVATION).setName(extra);
      }
      else if (kind.matches(ElementType.UnitHydrographCurves))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.UNIT_HYDROGRAPH);
        // This kind is created as paired data but looked up for naming through getTimePattern.
        if (extra != null)
          DataCache.getTimePattern(value, PairedDataType.UNIT_HYDROGRAPH)
              .setName(extra);
      }
      else if (kind.matches(ElementType.SGraphCurves))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.PERCENT_GRAPH);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.PERCENT_GRAPH)
              .setName(extra);
      }
      else if (kind.matches(ElementType.AtiMeltrateFunctions))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.ATI_MELT_RATE);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.ATI_MELT_RATE)
              .setName(extra);
      }
      else if (kind.matches(ElementType.AtiColdrateFunctionsAlt))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.ATI_COLD_RATE);
        if (extra != null)
          DataCache.getPairedDataTable(value, PairedDataType.ATI_COLD_RATE)
              .setName(extra);
      }
      else if (kind.matches(ElementType.GroundmeltPattern))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.GROUNDMELT_PATTERN);
        // This branch and the two pattern branches after it look up through getAnnualPattern
        // instead of getPairedDataTable.
        if (extra != null)
          DataCache.getAnnualPattern(value, PairedDataType.GROUNDMELT_PATTERN)
              .setName(extra);
      }
      else if (kind.matches(ElementType.EvaporationPattern))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.EVAPORATION_PATTERN);
        if (extra != null)
          DataCache.getAnnualPattern(value, PairedDataType.EVAPORATION_PATTERN)
              .setName(extra);
      }
      else if (kind.matches(ElementType.MeltratePattern))
      {
        DataCache.getPairedDataManager().create(key, value,
            PairedDataType.MELTRATE_PATTERN);
        if (extra != null)
          DataCache.getAnnualPattern(value, PairedDataType.MELTRATE_PATTERN)
              .setName(extra);
      }
      else if (kind.matches(ElementType.PrecipitationGridsets))
      {
        // Gridset kinds call the grid manager's create with a ParameterType2 and name the result
        // through getGrid(value, type) with the same type.
        DataCache.getGridManager().create(key, value,
            ParameterType2.precipitation);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.precipitation).setName(extra);
      }
      else if (kind.matches(ElementType.TemperatureGridsets))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.temperature);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.temperature).setName(extra);
      }
      else if (kind.matches(ElementType.SolarRadiationGridsets))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.solarRadiation);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.solarRadiation).setName(extra);
      }
      else if (kind.matches(ElementType.CropCoefficientGridsets))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.cropCoefficient);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.cropCoefficient)
              .setName(extra);
      }
      else if (kind.matches(ElementType.StorageCapacityGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.storageCapacity);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.storageCapacity)
              .setName(extra);
      }
      else if (kind.matches(ElementType.PercolationRateGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.percolationRate);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.percolationRate)
              .setName(extra);
      }
      else if (kind.matches(ElementType.StorageCoefficientGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.storageCoefficient);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.storageCoefficient).setName(extra);
      }
      else if (kind.matches(ElementType.MoistureDeficitGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.moistureDeficit);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.moistureDeficit)
              .setName(extra);
      }
      else if (kind.matches(ElementType.ImperviousAreaGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.percentImpervious);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.percentImpervious).setName(extra);
      }
      else if (kind.matches(ElementType.ScsCurveNumberGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.curveNumber);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.curveNumber).setName(extra);
      }
      else if (kind.matches(ElementType.ElevationGrid))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.elevation);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.elevation).setName(extra);
      }
      else if (kind.matches(ElementType.ColdContentGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.coldContent);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.coldContent).setName(extra);
      }
      else if (kind.matches(ElementType.ColdContentAtiGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.coldContentAti);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.coldContentAti).setName(extra);
      }
      else if (kind.matches(ElementType.MeltrateAtiGrids))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.meltRateAti);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.meltRateAti).setName(extra);
      }
      else if (kind.matches(ElementType.LiquidWaterEquivalent))
      {
        DataCache.getGridManager().create(key, value,
            ParameterType2.liquidWaterContent);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.liquidWaterContent)
              .setName(extra);
      }
      else if (kind.matches(ElementType.SnowWaterEquivalent))
      {
        // Last branch in the chain; a kind matching none of the branches goes straight on to the
        // return of 0.
        DataCache.getGridManager().create(key, value,
            ParameterType2.snowWaterEquivalent);
        if (extra != null)
          DataCache.getGrid(value, ParameterType2.snowWaterEquivalent)
              .setName(extra);
      }
    }
    catch (Exception ex)
    {
      // Sent with a null second argument to the display list; printStackTrace then writes the
      // trace to standard error.
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }
    catch (Error ex)
    {
      // Error is not a subclass of Exception, so this separate catch is what turns an Error, such
      // as running out of memory, into -1 instead of letting it leave call.
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }

    // Reached after any completed branch, after a kind that matched no branch, and after a control
    // rename whatever its result.
    return new Integer(0);
  }
}
