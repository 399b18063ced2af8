/*
 * Holds one grid cell of a gridded basin and steps its canopy, surface, loss, snow, storage and
 * precipitation sub-models through a run. The set*Model methods build or reuse a model object of
 * the class that matches the requested method and hand it its parameters. updateModels then
 * prepares each model and wires the canopy, evaporation, surface and loss components into the
 * ReachRouter, which advance drives each interval with the cell's grid value and precipitation.
 * The read methods fetch this cell's value from a GridData grid, using offsets, a missing mode and
 * an override value that are static and so shared by all cells.
 */
package hms.model.basin;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.MissingMode;
import hms.model.data.ModelSettings;
import hms.model.precip.AbstractDssSeriesComponent;
import hms.model.precip.CoefficientCalculator;
import hms.model.precip.DefaultElement2;
import hms.model.precip.ElementKind;
import hms.model.precip.GriddedSnowModelVariant;
import hms.model.precip.PrecipitationSource;
import hms.model.precip.Reportable;
import hms.model.precip.SnowGridCell;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.ValueHolder;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyHolder;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.canopy.CanopyUpdateHandler;
import hms.model.basin.canopy.NullCanopyHandler;
import hms.model.basin.loss.DeficitConstantCellLoss;
import hms.model.basin.loss.ExponentialLoss;
import hms.model.basin.loss.GreenAmptModel;
import hms.model.basin.loss.InitialConstantLoss;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.LossMethodBase;
import hms.model.basin.loss.NoLoss;
import hms.model.basin.loss.ScsLoss;
import hms.model.basin.loss.SoilMoistureAccountLoss;
import hms.model.basin.surface.Surface;
import hms.model.basin.surface.SurfaceHandler;
import hms.model.basin.surface.SurfaceHolder;
import hms.model.basin.surface.SurfaceSelector;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.TransformModel;

import java.io.PrintWriter;

public class GridCell implements BasinElementState {

  /**
   * Column and row shifts added to the cell's own indices when reading from a grid; because they
   * are static, one setOffset call moves the lookup for every cell.
   */
  protected static int offsetX = 0;
  protected static int offsetY = 0;
  /**
   * Decides what a missing grid value does: ZERO replaces it with 0.0 and counts it, and any other
   * mode makes the read report error 40022 and fail.
   */
  protected static MissingMode missingMode = MissingMode.ERROR;
  /** Minutes the grids read for the cells lie behind the run's times. */
  protected static int timeShift = 0;

  /**
   * Cell parameters: firstIndex and lastIndex are returned as grid X and Y, highValue as both the
   * cell depth and its weight, and lowValue feeds initStorage.
   */
  protected RouteParameters state = new RouteParameters();

  /**
   * Last value set by a read, already scaled by readGridValue; advance passes it to the router.
   */
  private double gridValue;
  /**
   * Surface step total read in advance; a negative value there is an error.
   */
  private double stepRate;
  /**
   * Outflow from the storage model in the last successful advance; it is left unchanged when
   * advance reports a negative step total.
   */
  private double stepResult;

  /**
   * Router that advance drives each sub-interval; it receives its components only in updateModels.
   */
  private ReachRouter stateUpdater = new ReachRouter(this);
  private CanopyHolder lossModel = null;
  private SurfaceHolder surfaceModel = null;
  private LossMethodBase layerModel = null;
  private StorageState storageModel = null;
  private Reportable etModel = null;
  private ValueHolder precipitation = null;

  // When not -1.0, this value is used for every cell instead of the grid value
  public static double missingValue = -1.0;

  /**
   * Releases each sub-model that exists and drops the reference, so the cell can no longer be
   * advanced or reported afterwards.
   */
  public void dispose() {
    state = null;
    if (stateUpdater != null) {
      stateUpdater.release();
      stateUpdater = null;
    }
    if (lossModel != null) {
      lossModel.clear();
      lossModel = null;
    }
    if (surfaceModel != null) {
      surfaceModel.clear();
      surfaceModel = null;
    }
    if (layerModel != null) {
      layerModel.detach();
      layerModel = null;
    }
    if (storageModel != null) {
      storageModel.release();
      storageModel = null;
    }
    if (etModel != null) {
      etModel.release();
      etModel = null;
    }
    if (precipitation != null) {
      precipitation.reset();
      precipitation = null;
    }
  }

  /**
   * Writes the given value into the parameters' highValue, which getCellDepth and getWeight
   * return.
   */
  public void setState(double lowValue) {
    state.highValue = lowValue;
  }

  /**
   * Picks the precipitation holder class from the component's category and keeps an existing
   * holder only if it is already of that class. An unknown category reports error 40023 and
   * returns -1, leaving the holder as it was.
   */
  public int setMetModel(AbstractDssSeriesComponent pMet) {
    int iFlag = 0;
    ElementKind pType = pMet.getCategory();
    if (pType.equals(ElementKind.DEFAULT)) {
      if (precipitation == null || !(precipitation instanceof DefaultElement2)) {
        precipitation = new DefaultElement2();
      }
    } else if (pType.equals(ElementKind.GRIDDED)) {
      if (precipitation == null
          || !(precipitation instanceof GriddedSnowModelVariant)) {
        precipitation = new GriddedSnowModelVariant();
      }
    } else if (pType.equals(ElementKind.COEFFICIENT)) {
      if (precipitation == null
          || !(precipitation instanceof CoefficientCalculator)) {
        precipitation = new CoefficientCalculator();
      }
    } else {
      Object[] args = new Object[1];
      args[0] = pType.toString();
      ErrorProcessor.notifyError(40023, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    }
    return iFlag;
  }

  public int setLossModel(Canopy pLoss) {
    int iFlag = 0;
    CanopyType pType = pLoss.getMethod();
    // A holder of another type is discarded, except that an SMA holder is kept when GRIDDED_SMA is
    // requested, because both kinds use CanopyUpdateHandler.
    if (lossModel != null && !lossModel.getType().equals(pType)) {
      if (!pType.equals(CanopyType.GRIDDED_SMA)
          || !lossModel.getType().equals(CanopyType.SMA)) {
        lossModel.clear();
        lossModel = null;
      }
    }
    // Both SMA kinds get CanopyUpdateHandler and NONE gets NullCanopyHandler. Any other type
    // reports error 40025 and returns -1, which can leave lossModel null.
    if (lossModel == null) {
      if (pType.equals(CanopyType.GRIDDED_SMA)) {
        lossModel = new CanopyUpdateHandler(this);
      } else if (pType.equals(CanopyType.SMA)) {
        lossModel = new CanopyUpdateHandler(this);
      } else if (!pType.equals(CanopyType.NONE)) {
        Object[] args = new Object[1];
        args[0] = pType.toString();
        ErrorProcessor.notifyError(40025, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      } else {
        lossModel = new NullCanopyHandler(this);
      }
    }
    lossModel.setCanopy(pLoss);
    return iFlag;
  }

  public int setSurfaceModel(Surface pSurface) {
    int iFlag = 0;
    SurfaceType pType = pSurface.getMethod();
    // Same rule as for the canopy: a holder of another type is dropped unless GRIDDED_SMA replaces
    // SMA, and unknown types report error 40026.
    if (surfaceModel != null && !surfaceModel.getType().equals(pType)) {
      if (!pType.equals(SurfaceType.GRIDDED_SMA)
          || !surfaceModel.getType().equals(SurfaceType.SMA)) {
        surfaceModel.clear();
        surfaceModel = null;
      }
    }
    if (surfaceModel == null) {
      if (pType.equals(SurfaceType.GRIDDED_SMA)) {
        surfaceModel = new SurfaceSelector(this);
      } else if (pType.equals(SurfaceType.SMA)) {
        surfaceModel = new SurfaceSelector(this);
      } else if (!pType.equals(SurfaceType.NONE)) {
        Object[] args = new Object[1];
        args[0] = pType.toString();
        ErrorProcessor.notifyError(40026, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      } else {
        surfaceModel = new SurfaceHandler(this);
      }
    }
    surfaceModel.setStorage(pSurface);
    return iFlag;
  }

  public int setTransformModel(LossMethod pModel, int iId) {
    LossMethod2 pType = pModel.getMethod();
    // A model of another method is discarded unless the change is from SCS to GRIDDED_SCS or from
    // SOIL_MOISTURE_ACCOUNT to GRIDDED_SOIL_MOISTURE_ACCOUNT; in those cases the existing ScsLoss
    // or SoilMoistureAccountLoss is reused.
    if (layerModel != null && !layerModel.getMethodType().equals(pType)) {
      if (!pType.equals(LossMethod2.GRIDDED_SCS)
          || !layerModel.getMethodType().equals(LossMethod2.SCS)) {
        if (!pType.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)
            || !layerModel.getMethodType().equals(
                LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
          layerModel.detach();
          layerModel = null;
        }
      }
    }
    // The gridded and plain variants of deficit-constant, SCS and soil moisture accounting each
    // share one class; unknown methods report error 40020 and return -1.
    if (layerModel == null) {
      if (pType.equals(LossMethod2.INITIAL_CONSTANT)) {
        layerModel = new InitialConstantLoss(this);
      } else if (pType.equals(LossMethod2.EXPONENTIAL)) {
        layerModel = new ExponentialLoss(this);
      } else if (pType.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)
          || pType.equals(LossMethod2.DEFICIT_CONSTANT)) {
        layerModel = new DeficitConstantCellLoss(this);
      } else if (pType.equals(LossMethod2.GRIDDED_SCS)
          || pType.equals(LossMethod2.SCS)) {
        layerModel = new ScsLoss(this);
      } else if (pType.equals(LossMethod2.GREEN_AND_AMPT)) {
        layerModel = new GreenAmptModel(this);
      } else if (pType.equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)
          || pType.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
        layerModel = new SoilMoistureAccountLoss(this);
      } else if (!pType.equals(LossMethod2.NONE)) {
        Object[] args = new Object[1];
        args[0] = pType.toString();
        ErrorProcessor.notifyError(40020, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      } else {
        layerModel = new NoLoss(this);
      }
    }
    // The result is the loss model's own status for the new parameters.
    return layerModel.setLossMethod(pModel);
  }

  /**
   * The snow model is created only once and only for griddedTempIndex; later calls attach the new
   * source to the existing model without checking its kind.
   */
  public int setEtModel(PrecipitationSource pModel) {
    SnowmeltMethod pType = pModel.getKind();
    if (etModel == null) {
      if (!pType.equals(SnowmeltMethod.griddedTempIndex)) {
        Object[] args = new Object[1];
        args[0] = pType.toString();
        ErrorProcessor.notifyError(40020, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      etModel = new SnowGridCell(this);
    }
    return etModel.attach(pModel);
  }

  public Reportable getEtModel() {
    return etModel;
  }

  public ValueHolder getPrecipitation() {
    return precipitation;
  }

  public void setStateModel(RouteParameters pParams) {
    state.copyFrom(pParams);
  }

  /**
   * Each call builds a fresh StorageState from the cell's lowValue and highValue, so setStateModel
   * must come first for the cell's own values to be used. advance, getStorageValue and writeReport
   * need this method to have run.
   */
  public void initStorage(TransformModel pModel, double initial, int flags) {
    if (storageModel != null) {
      storageModel = null;
    }
    storageModel = new StorageState();
    storageModel.initialize(pModel, state.lowValue, initial, state.highValue,
        flags);
  }

  public double getCellDepth() {
    return state.highValue;
  }

  @Override
  public double getWeight() {
    return state.highValue;
  }

  public int getGridX() {
    return state.firstIndex;
  }

  public int getGridY() {
    return state.lastIndex;
  }

  public LossMethodBase getLayerModel() {
    return layerModel;
  }

  public double getStorageValue() {
    return storageModel.getStorage();
  }

  public double getStepResult() {
    return stepResult;
  }

  /**
   * Reads this cell's value at (gridX + offsetX, gridY + offsetY) and multiplies it by dScale; for
   * example, 12.5 with scale 0.1 gives 1.25. A grid without grid info counts as missing. When
   * missingValue is set, that value is used unscaled for every cell.
   */
  public int readGridValue(GridData pData, double dScale, HecTime pTime,
      intContainer nSum) {
    if (missingValue == -1.0) {
      if (pData.getGridInfo() != null) {
        gridValue = pData.getValueAt(getGridX() + offsetX, getGridY() + offsetY);
      } else {
        gridValue = -3.4028234663852886E38;
      }
      // Values within 0.01 percent of the missing marker -3.4028234663852886E38 are snapped onto
      // it, so a stored -3.4025E38 also counts as missing.
      if (Math.abs(gridValue - -3.4028234663852886E38) < 0.0001
          * Math.abs(-3.4028234663852886E38)) {
        gridValue = -3.4028234663852886E38;
      }
      if (gridValue != -3.4028234663852886E38) {
        gridValue *= dScale;
      } else {
        // Under MissingMode.ZERO a missing value becomes 0.0 and nSum counts the substitution;
        // otherwise error 40022 names the shifted index and the read returns -1.
        if (!missingMode.equals(MissingMode.ZERO)) {
          String index = String.valueOf(getGridX() + offsetX) + ", "
              + String.valueOf(getGridY() + offsetY);
          Object[] args = new Object[1];
          args[0] = index;
          ErrorProcessor.notifyError(40022, args, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
          return -1;
        }
        gridValue = 0.0;
        nSum.value += 1;
      }
    } else {
      gridValue = missingValue;
    }
    return 0;
  }

  /**
   * Runs one interval. The router's sub-interval computation uses the grid value and the current
   * precipitation (0 when there is no holder), then the surface step total feeds the storage
   * outflow. updateModels and initStorage must have run first, because surfaceModel and
   * storageModel are used without null checks.
   */
  public int advance(HecTime pTime, int prevType) {
    int iFlag = 0;
    double dPrecip = 0.0;
    if (precipitation != null) {
      dPrecip = precipitation.getValue();
    }
    iFlag = stateUpdater.computeSubInterval(pTime, prevType, gridValue, dPrecip);
    stepRate = surfaceModel.getStorage().getStepTotal();
    // A negative step total is reported as error 40024 with the unshifted cell index and the time,
    // and the method returns -1 without computing outflow.
    if (stepRate >= 0.0) {
      stepResult = storageModel.computeOutflow(stepRate, pTime);
    } else {
      String lowIndex = String.valueOf(getGridX()) + ", "
          + String.valueOf(getGridY());
      Object[] args = new Object[2];
      args[0] = lowIndex;
      args[1] = ModelSettings.formatTime(pTime, false);
      ErrorProcessor.notifyError(40024, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      iFlag = -1;
    }
    return iFlag;
  }

  public double getGridValue() {
    return gridValue;
  }

  public double getLayerValue() {
    return layerModel.getRetentionCapacity();
  }

  @Override
  public double getCanopyStorage() {
    return lossModel.getCanopy().getCurrentValue();
  }

  @Override
  public double getCanopySecondary() {
    return lossModel.getLimitRate();
  }

  @Override
  public double getCanopyPrimary() {
    return lossModel.getLoss();
  }

  @Override
  public double getSurfaceStorage() {
    return surfaceModel.getStorage().getCurrentValue();
  }

  public double getStepRate() {
    return surfaceModel.getStorage().getStepTotal();
  }

  @Override
  public double getSurfaceOutflow() {
    return surfaceModel.getStorageValue();
  }

  public double getLayerRate() {
    return layerModel.getDeficit();
  }

  @Override
  public double getConstantRateValue() {
    return layerModel.getInfiltrationRate();
  }

  @Override
  public double getDeficitValue() {
    return layerModel.getAbstractionDepth();
  }

  @Override
  public double getImperviousValue() {
    return layerModel.getPercentImpervious();
  }

  public double getLayerOutflow() {
    return layerModel.getStorage();
  }

  @Override
  public double getSurfaceExcess() {
    return getStepRate();
  }

  @Override
  public double getScaleValue() {
    return getLayerValue();
  }

  @Override
  public double getLoss() {
    return layerModel.getLossIncrement();
  }

  @Override
  public double getExcess() {
    return layerModel.getLossModel().getExcess();
  }

  // the soil of a soil moisture accounting loss: storage, its fill fraction, percolation out and
  // infiltration in
  @Override
  public double getSoilStorage() {
    return layerModel.getInfiltrationRate();
  }

  @Override
  public double getSoilStoragePercent() {
    return getLayerValue();
  }

  @Override
  public double getSoilOutflow() {
    return layerModel.getLossModel().getTotalLoss();
  }

  @Override
  public double getSoilPercolationRate() {
    return layerModel.getLossIncrement();
  }

  /**
   * Uses the same lookup and missing handling as readGridValue but writes into pValue without
   * scaling; its error message gives the index without the offsets.
   */
  public int readGridValueInto(GridData pData, HecTime pTime,
      doubleContainer pValue, intContainer nSum) {
    int iFlag = 0;
    if (missingValue == -1.0) {
      if (pData.getGridInfo() != null) {
        pValue.value = pData.getValueAt(getGridX() + offsetX, getGridY()
            + offsetY);
      } else {
        pValue.value = -3.4028234663852886E38;
      }
      if (Math.abs(pValue.value - -3.4028234663852886E38) < 0.0001
          * Math.abs(-3.4028234663852886E38)) {
        pValue.value = -3.4028234663852886E38;
      }
      if (pValue.value == -3.4028234663852886E38) {
        if (!missingMode.equals(MissingMode.ZERO)) {
          String index = String.valueOf(getGridX()) + ", "
              + String.valueOf(getGridY());
          Object[] args = new Object[1];
          args[0] = index;
          ErrorProcessor.notifyError(40022, args, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
          return -1;
        }
        pValue.value = 0.0;
        nSum.value += 1;
      }
    } else {
      pValue.value = missingValue;
    }
    return iFlag;
  }

  public void setPrecipitation(int minutes) {
    if (storageModel != null) {
      storageModel.setPrecipitation(minutes);
    }
  }

  /**
   * Creates a plain ValueHolder if none exists. The missing marker is stored as 0.0 and the call
   * returns -1 so the caller can tell.
   */
  public int setPrecipitationValue(double pData) {
    int iFlag = 0;
    if (precipitation == null) {
      precipitation = new ValueHolder();
    }
    if (pData == -3.4028234663852886E38) {
      pData = 0.0;
      iFlag = -1;
    }
    precipitation.setValue(pData);
    return iFlag;
  }

  public BasinComponent3 getEvapModel() {
    return etModel.getBasin();
  }

  /**
   * Prepares the canopy, surface, loss and storage models in that order and stops at the first
   * negative status; on success it returns the storage model's status. The canopy, surface and
   * loss models must all be set, because they are passed to the router unconditionally.
   */
  public int updateModels(boolean updateStorage) {
    int iFlag = 0;
    if (lossModel != null) {
      iFlag = lossModel.getCanopy().updateStorage(updateStorage);
      if (iFlag < 0) {
        return iFlag;
      }
    }
    if (surfaceModel != null) {
      iFlag = surfaceModel.getStorage().prepare(updateStorage);
      if (iFlag < 0) {
        return iFlag;
      }
    }
    if (layerModel != null) {
      iFlag = layerModel.computeRetention(updateStorage);
      if (iFlag < 0) {
        return iFlag;
      }
    }
    if (storageModel != null) {
      iFlag = storageModel.updateStorage(updateStorage);
    }
    BasinComponent3 evapHolder;
    // Without a snow model the router gets a NullBasinListener built on the router's own model.
    if (etModel == null) {
      evapHolder = new NullBasinListener(stateUpdater.model);
    } else {
      evapHolder = etModel.getBasin();
    }
    stateUpdater.setComponents(lossModel.getCanopy(), evapHolder,
        surfaceModel.getStorage(), layerModel.getLossModel());
    return iFlag;
  }

  /**
   * Writes the cell header, the snow report if there is one, the loss rate and the storage, and
   * stops at the first negative status; the closing line follows only the storage report.
   */
  public int writeReport(PrintWriter out) {
    int iFlag = 0;
    out.println("  GridCell: " + String.valueOf(getGridX()) + ","
        + String.valueOf(getGridY()));
    if (etModel != null) {
      iFlag = etModel.writeReport(out);
      if (iFlag < 0) {
        return iFlag;
      }
    }
    iFlag = layerModel.printLossRate(out);
    if (iFlag < 0) {
      return iFlag;
    }
    iFlag = storageModel.printStorage(out);
    out.println("  End Grid Cell:");
    return iFlag;
  }

  /**
   * Only a model whose method is SOIL_MOISTURE_ACCOUNT has layers to return; every other method
   * yields null.
   */
  @Override
  public TripleValue getTriple(int iLayer) {
    if (layerModel.getMethodType().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
      return ((SoilMoistureAccountLoss) layerModel).getLayerAt(iLayer);
    }
    return null;
  }

  /**
   * Sets offsetX from setFlag and offsetY from shift, for all cells.
   */
  public static void setOffset(int setFlag, int shift) {
    offsetX = setFlag;
    offsetY = shift;
  }

  public static void setTimeShift(int minutes) {
    timeShift = minutes;
  }

  public static int getTimeShift() {
    return timeShift;
  }

  public static void setMissingMode(MissingMode pMode) {
    missingMode = pMode;
  }

  public static MissingMode getMissingMode() {
    return missingMode;
  }
}
