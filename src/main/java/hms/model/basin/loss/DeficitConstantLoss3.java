/*
 * Runs soil moisture accounting for one subbasin. updateStoreParameters scales thirteen ParamValue
 * parameters into a SoilMoistureLoss store and two GroundwaterStore layers, and water moves from
 * canopy to surface, then to soil and groundwater. compute reads precipitation and optional ET,
 * runs computeTimeStep once per interval in adaptive sub-steps, and writes totals and storages to
 * HmsTimeSeries; setInterval, accumulate, saveToArray and getIntervalCount form a second,
 * window-based output path. Parameters arrive through compare-then-notify setters, readParameters
 * and an optional named soil moisture record. Canopy and surface are fetched from the subbasin on
 * each use, and fetching them may switch the subbasin's methods to SMA.
 */
package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.SoilMoistureUnit;
import hms.model.basin.Subbasin2;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.canopy.NullCanopy;
import hms.model.basin.canopy.StorageCanopy;
import hms.model.basin.surface.NoSurface;
import hms.model.basin.surface.Surface;
import hms.model.basin.surface.SurfaceStorage;
import hms.model.basin.surface.SurfaceType;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends LossMethod, whose inherited fields (basin, lossType, inputSeries, observedSeries,
 * excessSeries, windowCount, windowArray, windowValues, windowIndex, initialValue,
 * imperviousFraction, listeners, processor) carry the run state that this class reads and writes
 * alongside its own fields.
 */
public class DeficitConstantLoss3
  extends LossMethod
  implements LossModel
{
  /**
   * Name of a soil moisture record, resolved by loadRecord through DataCache.getBasin. Null or
   * empty means no record. applyRecord sets it back to null after copying the record's values, so
   * a record is applied only once.
   */
  private String recordName;
  /**
   * Resolved record, or null when none is loaded. setRecordName clears it when the name changes,
   * so the next loadRecord looks the new name up. getGroundwaterStore and getGroundwaterLayerCount
   * call loadRecord whenever it is null.
   */
  private SoilMoistureUnit soilMoistureUnit;
  /**
   * Initial storages are percentages of each store's capacity. updateStoreParameters multiplies
   * them by 0.01 and by the capacity, so 40 percent of a 150 capacity gives an initial value of 60
   * before the storage scale is applied.
   */
  private ParamValue initialSoilStorage;
  private ParamValue initialGw1Storage;
  private ParamValue initialGw2Storage;
  /**
   * updateStoreParameters passes each of these through its matching scale field.
   * soilMaxInfiltration goes to soilStore.setInitialStorage, soilTensionStorage to
   * setStorageCapacity2, soilMaxPercolation to setFieldCapacity, and each layer's max percolation
   * to setMaxStorage and its coefficient to setCoefficientValue.
   */
  private ParamValue soilMaxInfiltration;
  private ParamValue soilMaxStorage;
  private ParamValue soilTensionStorage;
  private ParamValue soilMaxPercolation;
  /**
   * A groundwater layer counts as configured when any of its three parameters is set
   * (hasGroundwater1 and hasGroundwater2). checkParameters then requires all three of them plus
   * the layer's initial percent.
   */
  private ParamValue gw1MaxStorage;
  private ParamValue gw1MaxPercolation;
  private ParamValue gw1StorageCoefficient;
  private ParamValue gw2MaxStorage;
  private ParamValue gw2MaxPercolation;
  private ParamValue gw2StorageCoefficient;
  /**
   * Twelve flags, all true on a fresh instance and copied element by element by the copy
   * constructor. setParameterFlags changes them and notifies listeners once for each index that
   * changed.
   */
  private boolean[] parameterFlags = new boolean[12];
  /**
   * When true, setSimultaneousPrecipEt freezes an SMA canopy and makes an SMA surface ignore
   * missing values. writeParameters writes it only when it is true, and readParameters sets it
   * only for the value yes.
   */
  private boolean simultaneousPrecipEt;
  /**
   * Canopy and surface picked at construction. The compute paths call selectInfiltration and
   * selectPercolation again instead of reading these fields, so they act on whatever the subbasin
   * holds at that moment.
   */
  private Canopy infiltration;
  private Surface percolation;
  /**
   * Soil store and the two groundwater layers. gw1Store carries index 1 and gw2Store index 2,
   * matching the layer numbers that getGroundwaterStore maps; updateStoreParameters recreates
   * either store if it is null and its layer is configured.
   */
  private SoilMoistureLoss soilStore;
  private GroundwaterStore gw1Store;
  private GroundwaterStore gw2Store;
  /**
   * Sub-step bounds in hours, because computeTimeStep divides the interval minutes by 60.
   * 0.0166667 hours is about one minute. The 12-hour cap also appears as a literal in
   * computeTimeStep.
   */
  private double minTimeStep;
  private double maxTimeStep;
  /**
   * Output series. setNames sets their pathname parts and setTimeWindow sets their windows.
   * Instantaneous series hold one more value than period series, because index 0 is the storage
   * before the first interval.
   */
  private HmsTimeSeries soilInstSeries = new HmsTimeSeries();
  private HmsTimeSeries soilCumSeries = new HmsTimeSeries();
  private HmsTimeSeries soilRateSeries = new HmsTimeSeries();
  private HmsTimeSeries percInstSeries = new HmsTimeSeries();
  private HmsTimeSeries percCumSeries = new HmsTimeSeries();
  private HmsTimeSeries groundwaterInstSeries = new HmsTimeSeries();
  private HmsTimeSeries groundwaterCumSeries = new HmsTimeSeries();
  private HmsTimeSeries groundwaterRateSeries = new HmsTimeSeries();
  private HmsTimeSeries surfaceInstSeries = new HmsTimeSeries();
  private HmsTimeSeries gw1LayerCumSeries = new HmsTimeSeries();
  private HmsTimeSeries gw1LayerRateSeries = new HmsTimeSeries();
  private HmsTimeSeries gw1LayerInstSeries = new HmsTimeSeries();
  private HmsTimeSeries gw2LayerCumSeries = new HmsTimeSeries();
  private HmsTimeSeries gw2LayerRateSeries = new HmsTimeSeries();
  private HmsTimeSeries gw2LayerInstSeries = new HmsTimeSeries();
  /**
   * Per-window buffers. setInterval allocates them, saveToArray fills them at windowIndex, and
   * getIntervalCount writes them and then sets them to null. Storage arrays have count + 1 entries
   * with the starting storage at index 0. Groundwater arrays are allocated only for configured or
   * active layers.
   */
  double[] soilValues;
  double[] soilRates;
  double[] soilStorages;
  /**
   * Soil storage as a fraction of the soilMaxStorage parameter, one value per storage index. It is
   * filled through setStorageValue, which reallocates it when it is missing or too short.
   */
  doubleArrayContainer soilTotals;
  double[] gw1Values;
  double[] gw1Rates;
  double[] gw1Storages;
  double[] gw2Values;
  double[] gw2Rates;
  double[] gw2Storages;
  /**
   * Running sums since resetTotals. accumulate adds soil percolation to totalFlow and soil
   * infiltration excess to totalLoss, and saveToArray copies both sums into the buffers for each
   * window.
   */
  private double totalFlow;
  private double totalLoss;
  /**
   * Multipliers applied by updateStoreParameters. Each starts at 1.0, and the copy constructor
   * resets them instead of copying them. soilStorageScale and the two groundwater storage scales
   * multiply only the initial values; the other scales multiply the parameter they name.
   */
  private double soilStorageScale;
  private double gw1StorageScale;
  private double gw2StorageScale;
  private double soilMaxStorageScale;
  private double soilTensionScale;
  private double gw1MaxStorageScale;
  private double gw2MaxStorageScale;
  private double soilMaxInfiltrationScale;
  private double soilMaxPercolationScale;
  private double gw1MaxPercolationScale;
  private double gw2MaxPercolationScale;
  private double gw1StorageCoefficientScale;
  private double gw2StorageCoefficientScale;
  /**
   * Reusable holders for one sub-step. computeTimeStep zeroes all of them at the start of each
   * interval. GroundwaterStore.computeStep writes its two outputs into gw1FluxContainer and
   * gw2FluxContainer, and soilFluxContainer holds the ET depth of the current sub-step.
   */
  private doubleContainer soilFluxContainer = new doubleContainer();
  private doubleContainer infiltrationContainer = new doubleContainer();
  private doubleContainer percolationContainer = new doubleContainer();
  private doubleContainer surfaceContainer = new doubleContainer();
  private doubleContainer gw1Container = new doubleContainer();
  private doubleContainer gw2Container = new doubleContainer();
  private doubleContainer gw1FluxContainer = new doubleContainer();
  private doubleContainer gw2FluxContainer = new doubleContainer();
  /**
   * Start value for minimum searches such as computeMaxStep and stepLimit. Any real limit is
   * smaller, so when this value survives it means no limit was found.
   */
  private static double largeValue = 1.0E+308D;
  /**
   * Listener on soilMoistureUnit. It is always detached before it is replaced or cleared, so the
   * old record stops calling back into this object.
   */
  private LinearUnitsListener recordHandler;
  /**
   * Observer registered with the basin manager from DataCache at construction and detached in
   * release.
   */
  private StoreObserver storeObserver;

  public DeficitConstantLoss3(Subbasin2 subbasin)
  {
    super(subbasin);
    this.recordName = new String();
    this.soilMoistureUnit = null;

    // Each parameter is created in the subbasin's current unit system with only its ParameterType2
    // kind. Values come later from the setters, from readParameters or from applyRecord.
    this.initialSoilStorage = new ParamValue(ParameterType2.SOIL_PERCENT_CAPACITY, this.basin.getUnitSystem());
    this.initialGw1Storage = new ParamValue(ParameterType2.GW1_PERCENT_CAPACITY, this.basin.getUnitSystem());
    this.initialGw2Storage = new ParamValue(ParameterType2.GW2_PERCENT_CAPACITY, this.basin.getUnitSystem());

    this.soilMaxInfiltration = new ParamValue(ParameterType2.SMA_INFIL_RATE, this.basin.getUnitSystem());
    this.soilMaxStorage = new ParamValue(ParameterType2.SMA_SOIL_STORAGE, this.basin.getUnitSystem());
    this.soilTensionStorage = new ParamValue(ParameterType2.SMA_BLANK_STORAGE, this.basin.getUnitSystem());
    this.soilMaxPercolation = new ParamValue(ParameterType2.SMA_SOIL_PERC_RATE, this.basin.getUnitSystem());

    this.gw1MaxStorage = new ParamValue(ParameterType2.SMA_GW1_STORAGE, this.basin.getUnitSystem());
    this.gw1MaxPercolation = new ParamValue(ParameterType2.SMA_GW1_PERC_RATE, this.basin.getUnitSystem());
    this.gw1StorageCoefficient = new ParamValue(ParameterType2.SMA_GW1_ROUTE_COEF, this.basin.getUnitSystem());

    this.gw2MaxStorage = new ParamValue(ParameterType2.SMA_GW2_STORAGE, this.basin.getUnitSystem());
    this.gw2MaxPercolation = new ParamValue(ParameterType2.SMA_GW2_PERC_RATE, this.basin.getUnitSystem());
    this.gw2StorageCoefficient = new ParamValue(ParameterType2.SMA_GW2_ROUTE_COEF, this.basin.getUnitSystem());

    // These calls can change the subbasin. If the chosen canopy or surface is not SMA, or not
    // gridded SMA in the gridded case, selectInfiltration and selectPercolation switch the
    // subbasin's method.
    this.infiltration = selectInfiltration();
    this.percolation = selectPercolation();

    this.soilStore = new SoilMoistureLoss();
    // Each layer gets its index at once, and these numbers match the layers that
    // getGroundwaterStore returns for 1 and 2.
    this.gw1Store = new GroundwaterStore(); this.gw1Store.setIndex(1);
    this.gw2Store = new GroundwaterStore(); this.gw2Store.setIndex(2);

    this.minTimeStep = 0.0166667D;
    this.maxTimeStep = 12.0D;

    this.soilStorageScale = 1.0D;
    this.gw1StorageScale = 1.0D;
    this.gw2StorageScale = 1.0D;

    this.soilMaxStorageScale = 1.0D;
    this.soilTensionScale = 1.0D;
    this.gw1MaxStorageScale = 1.0D;
    this.gw2MaxStorageScale = 1.0D;
    this.soilMaxInfiltrationScale = 1.0D;
    this.soilMaxPercolationScale = 1.0D;
    this.gw1MaxPercolationScale = 1.0D;
    this.gw2MaxPercolationScale = 1.0D;
    this.gw1StorageCoefficientScale = 1.0D;
    this.gw2StorageCoefficientScale = 1.0D;

    this.recordHandler = null;
    this.storeObserver = null;

    for (int i = 0; i < 12; i++)
      this.parameterFlags[i] = true;
    // Registered last, after every field is in place; this object is passed for two of its
    // arguments.
    this.storeObserver = new StoreObserver(this, DataCache.getBasinManager(), this);
  }

  public DeficitConstantLoss3(DeficitConstantLoss3 source, Subbasin2 subbasin)
  {
    // Builds a separate copy for the given subbasin. Parameters, canopy, surface and stores are
    // new objects, but soilMoistureUnit is shared. Output series start new and empty from the
    // field initializers, and every scale factor restarts at 1.0.
    super(source, subbasin);
    // A null record name stays null; otherwise a new String holds the same text.
    if (source.recordName != null)
      this.recordName = new String(source.recordName);
    else {
      this.recordName = null;
    }
    this.soilMoistureUnit = source.soilMoistureUnit;

    this.initialSoilStorage = new ParamValue(source.initialSoilStorage);
    this.initialGw1Storage = new ParamValue(source.initialGw1Storage);
    this.initialGw2Storage = new ParamValue(source.initialGw2Storage);

    this.soilMaxInfiltration = new ParamValue(source.soilMaxInfiltration);
    this.soilMaxStorage = new ParamValue(source.soilMaxStorage);
    this.soilTensionStorage = new ParamValue(source.soilTensionStorage);
    this.soilMaxPercolation = new ParamValue(source.soilMaxPercolation);

    this.gw1MaxStorage = new ParamValue(source.gw1MaxStorage);
    this.gw1MaxPercolation = new ParamValue(source.gw1MaxPercolation);
    this.gw1StorageCoefficient = new ParamValue(source.gw1StorageCoefficient);

    this.gw2MaxStorage = new ParamValue(source.gw2MaxStorage);
    this.gw2MaxPercolation = new ParamValue(source.gw2MaxPercolation);
    this.gw2StorageCoefficient = new ParamValue(source.gw2StorageCoefficient);

    // The copies follow the source's canopy and surface types but are bound to this.basin, the
    // target subbasin.
    this.infiltration = copyInfiltration(source.infiltration);
    this.percolation = copyPercolation(source.percolation);
    this.soilStore = new SoilMoistureLoss(source.soilStore);
    this.gw1Store = new GroundwaterStore(source.gw1Store);
    this.gw2Store = new GroundwaterStore(source.gw2Store);

    this.minTimeStep = source.minTimeStep;
    this.maxTimeStep = source.maxTimeStep;
    this.simultaneousPrecipEt = source.simultaneousPrecipEt;

    this.soilStorageScale = 1.0D;
    this.gw1StorageScale = 1.0D;
    this.gw2StorageScale = 1.0D;

    this.soilMaxStorageScale = 1.0D;
    this.soilTensionScale = 1.0D;
    this.gw1MaxStorageScale = 1.0D;
    this.gw2MaxStorageScale = 1.0D;
    this.soilMaxInfiltrationScale = 1.0D;
    this.soilMaxPercolationScale = 1.0D;
    this.gw1MaxPercolationScale = 1.0D;
    this.gw2MaxPercolationScale = 1.0D;
    this.gw1StorageCoefficientScale = 1.0D;
    this.gw2StorageCoefficientScale = 1.0D;

    this.recordHandler = null;
    this.storeObserver = null;

    // Flags are copied element by element, so the two instances never share one array.
    for (int i = 0; i < 12; i++) {
      this.parameterFlags[i] = source.parameterFlags[i];
    }
    // Only a resolved record gets a listener here. If there is a name but no resolved unit,
    // loadRecord attaches the listener later.
    if (this.soilMoistureUnit != null)
      this.recordHandler = new LinearUnitsListener(this, this.soilMoistureUnit, this);
    this.storeObserver = new StoreObserver(this, DataCache.getBasinManager(), this);
  }

  public DeficitConstantLoss3(DeficitConstantLoss3 source)
  {
    // Copy within the same subbasin as the source.
    this(source, source.basin);
  }

  @Override
  public void release()
  {
    // Drops references, so the instance cannot be used after this call. Most methods dereference
    // these fields and would throw NullPointerException.
    this.infiltration = null;
    this.percolation = null;
    this.soilStore = null;

    this.soilInstSeries = null;
    this.soilCumSeries = null;
    this.soilRateSeries = null;
    this.percInstSeries = null;
    this.percCumSeries = null;
    this.groundwaterInstSeries = null;
    this.groundwaterCumSeries = null;
    this.groundwaterRateSeries = null;
    this.surfaceInstSeries = null;

    // Handlers are detached before they are nulled, so they stop calling back into this object.
    if (this.recordHandler != null) {
      this.recordHandler.detach();
      this.recordHandler = null;
    }
    if (this.storeObserver != null) {
      this.storeObserver.detach();
      this.storeObserver = null;
    }
    this.initialSoilStorage = null;
    this.initialGw1Storage = null;
    this.initialGw2Storage = null;

    this.soilMaxInfiltration = null;
    this.soilMaxStorage = null;
    this.soilTensionStorage = null;
    this.soilMaxPercolation = null;

    this.gw1MaxStorage = null;
    this.gw1MaxPercolation = null;
    this.gw1StorageCoefficient = null;

    this.gw2MaxStorage = null;
    this.gw2MaxPercolation = null;
    this.gw2StorageCoefficient = null;

    this.parameterFlags = null;
    this.soilTotals = null;

    // super.release runs last, after this class has let go of its own state.
    super.release();
  }

  @Override
  public void clearSeries()
  {
    // Replaces the processor with a new LossEditor built on this instance; the series fields are
    // not changed here.
    this.processor = new LossEditor(this);
  }

  private Canopy copyInfiltration(Canopy canopy) {
    Canopy copy;
    // Any canopy whose method is not SMA is cast to NullCanopy, so it must be one; otherwise the
    // cast throws ClassCastException.
    if (canopy.getMethod().equals(CanopyType.SMA))
      copy = new StorageCanopy((StorageCanopy)canopy, this.basin);
    else {
      copy = new NullCanopy((NullCanopy)canopy, this.basin);
    }
    return copy;
  }

  private Surface copyPercolation(Surface surface) {
    Surface copy;
    // Same rule for surfaces: any surface whose method is not SMA must be a NoSurface for the cast
    // to succeed.
    if (surface.getMethod().equals(SurfaceType.SMA))
      copy = new SurfaceStorage((SurfaceStorage)surface, this.basin);
    else {
      copy = new NoSurface((NoSurface)surface, this.basin);
    }
    return copy;
  }

  public void setRecordName(String name)
  {
    // If both names are non-null and the model's name comparator finds them equal, nothing
    // changes. Otherwise the name is stored, even when it is null, and any resolved record and its
    // listener are dropped so the next loadRecord looks the new name up.
    if ((this.recordName != null) && (name != null) && (ModelSettings.getNameComparator().compare(this.recordName, name) == 0)) {
      return;
    }
    this.recordName = name;
    if (this.soilMoistureUnit != null) {
      this.soilMoistureUnit = null;
      if (this.recordHandler != null)
        this.recordHandler.detach();
      this.recordHandler = null;
    }
  }

  private int loadRecord()
  {
    // Returns 0 when a record is available, whether it was just looked up or was already held, and
    // -1 when none is. On success the listener is rebuilt on that record.
    if (this.recordName != null) {
      this.soilMoistureUnit = DataCache.getBasin(this.recordName);
    }
    if (this.soilMoistureUnit != null) {
      if (this.recordHandler != null)
        this.recordHandler.detach();
      this.recordHandler = new LinearUnitsListener(this, this.soilMoistureUnit, this);
      return 0;
    }

    this.recordHandler = null;

    return -1;
  }

  private Canopy selectInfiltration()
  {
    Canopy canopy;
    // Three cases. The gridded case applies when the subbasin has routing and its loss method is
    // gridded soil moisture accounting. Canopy 2 is used when lossType is 2, and canopy 1
    // otherwise. A canopy with another method is replaced through setCanopy1Method or
    // setCanopy2Method and the returned object is used, so this getter can change the subbasin.
    // Callers that act only on CanopyType.SMA do nothing in the gridded case.
    if ((this.basin.hasRouting()) && (this.basin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT))) {
      canopy = this.basin.getCanopy1();
      if (!canopy.getMethod().equals(CanopyType.GRIDDED_SMA))
        canopy = this.basin.setCanopy1Method(CanopyType.GRIDDED_SMA);
    }
    else if (this.lossType == 2) {
      canopy = this.basin.getCanopy2();
      if (!canopy.getMethod().equals(CanopyType.SMA))
        canopy = this.basin.setCanopy2Method(CanopyType.SMA);
    }
    else {
      canopy = this.basin.getCanopy1();
      if (!canopy.getMethod().equals(CanopyType.SMA)) {
        canopy = this.basin.setCanopy1Method(CanopyType.SMA);
      }
    }
    return canopy;
  }

  private Surface selectPercolation() {
    Surface surface;
    // Mirrors selectInfiltration for surfaces. For example, with lossType 1 and a surface 1 that
    // is not SMA, setSurface1Method(SurfaceType.SMA) runs and its result is returned.
    if ((this.basin.hasRouting()) && (this.basin.getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT))) {
      surface = this.basin.getSurface1();
      if (!surface.getMethod().equals(SurfaceType.GRIDDED_SMA))
        surface = this.basin.setSurface1Method(SurfaceType.GRIDDED_SMA);
    }
    else if (this.lossType == 2) {
      surface = this.basin.getSurface2();
      if (!surface.getMethod().equals(SurfaceType.SMA))
        surface = this.basin.setSurface2Method(SurfaceType.SMA);
    }
    else {
      surface = this.basin.getSurface1();
      if (!surface.getMethod().equals(SurfaceType.SMA)) {
        surface = this.basin.setSurface1Method(SurfaceType.SMA);
      }
    }
    return surface;
  }

  public int infiltrationIndexOf(String text)
  {
    // Status stays -1 unless the selected canopy is SMA; in that case the canopy's own parse
    // status is returned.
    int status = -1;

    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      status = ((StorageCanopy)canopy).parse(text);
    }
    return status;
  }

  public int infiltrationIndexOf(HecDouble value) {
    // readParameters uses this overload for the initialcanopystoragepercent key, and it returns -1
    // for any canopy that is not SMA.
    int status = -1;

    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      status = ((StorageCanopy)canopy).setInitialStorage(value);
    }
    return status;
  }

  public int percolationIndexOf(String text) {
    // Sets the SMA surface's initial storage from text and returns -1 for any other surface
    // method, including gridded SMA.
    int status = -1;

    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      status = ((SurfaceStorage)surface).setInitialStorage(text);
    }
    return status;
  }

  public int percolationIndexOf(HecDouble value) {
    // readParameters uses this overload for the initialsurfacestoragepercent key.
    int status = -1;

    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      status = ((SurfaceStorage)surface).setInitialStorage(value);
    }
    return status;
  }

  public synchronized int setInitialSoilStorage(String text)
  {
    // If the text matches the current value ignoring case, the method returns 0 without touching
    // the value or notifying. Otherwise the text is parsed and listeners are notified whatever
    // status parseValue returns, so a failed parse still fires the change callbacks. Every
    // parameter setter below follows this pattern.
    if (this.initialSoilStorage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.initialSoilStorage.parseValue(text);
    notifyInitialSoilStorageChanged();
    return status;
  }

  public synchronized int setInitialSoilStorage(HecDouble value)
  {
    // The HecDouble form compares with equals on the current value; equal values return 0 without
    // any notification.
    if (this.initialSoilStorage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.initialSoilStorage.setHecValue(value);
    notifyInitialSoilStorageChanged();
    return status;
  }

  public synchronized void setSimultaneousPrecipEt(boolean allow)
  {
    // Returns at once when the value is unchanged, so canopy, surface and listeners see only real
    // changes. The flag reaches the canopy and surface only when each is SMA; for other methods it
    // is only stored and announced.
    if (this.simultaneousPrecipEt == allow) return;
    this.simultaneousPrecipEt = allow;

    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      canopy.setFrozen(this.simultaneousPrecipEt);
    }
    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      surface.setIgnoreMissing(this.simultaneousPrecipEt);
    }
    notifySimultaneousChanged();
  }

  public synchronized int setInitialGw1Storage(String text)
  {
    // Percent of layer 1 capacity, used by updateStoreParameters. checkParameters requires it
    // whenever layer 1 is configured.
    if (this.initialGw1Storage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.initialGw1Storage.parseValue(text);
    notifyInitialGw1Changed();
    return status;
  }

  public synchronized int setInitialGw1Storage(HecDouble value)
  {
    if (this.initialGw1Storage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.initialGw1Storage.setHecValue(value);
    notifyInitialGw1Changed();
    return status;
  }

  public synchronized int setInitialGw2Storage(String text)
  {
    // Layer 2 counterpart of setInitialGw1Storage, with the same compare, parse and notify steps.
    if (this.initialGw2Storage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.initialGw2Storage.parseValue(text);
    notifyInitialGw2Changed();
    return status;
  }

  public synchronized int setInitialGw2Storage(HecDouble value)
  {
    if (this.initialGw2Storage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.initialGw2Storage.setHecValue(value);
    notifyInitialGw2Changed();
    return status;
  }

  public int infiltrationParamIndexOf(String text) {
    int status = -1;

    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      status = ((StorageCanopy)canopy).setMaximumStorage(text);
    }
    return status;
  }

  public int infiltrationParamIndexOf(HecDouble value) {
    int status = -1;

    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      status = ((StorageCanopy)canopy).setMaximumStorage(value);
    }
    return status;
  }

  public int percolationParamIndexOf(String text) {
    int status = -1;

    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      status = ((SurfaceStorage)surface).setMaxStorage(text);
    }
    return status;
  }

  public int percolationParamIndexOf(HecDouble value) {
    int status = -1;

    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      status = ((SurfaceStorage)surface).setMaxStorage(value);
    }
    return status;
  }

  public int setSoilMaxInfiltration(String text)
  {
    // Public entry that forwards to setSoilMaxInfiltration2, where the compare and notify happen.
    // readParameters reaches it for both the SurfaceMaximumInfiltration and the
    // SoilMaximumInfiltration keys.
    return setSoilMaxInfiltration2(text);
  }

  public int setSoilMaxInfiltration(HecDouble value)
  {
    return setSoilMaxInfiltration2(value);
  }

  public synchronized int setSoilMaxInfiltration2(String text)
  {
    // updateStoreParameters sends this value, times soilMaxInfiltrationScale, to
    // soilStore.setInitialStorage. computeSoilFactor returns that stored value when soil capacity
    // is not positive.
    if (this.soilMaxInfiltration.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.soilMaxInfiltration.parseValue(text);
    notifySoilMaxInfiltrationChanged();
    return status;
  }

  public synchronized int setSoilMaxInfiltration2(HecDouble value)
  {
    if (this.soilMaxInfiltration.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.soilMaxInfiltration.setHecValue(value);
    notifySoilMaxInfiltrationChanged();
    return status;
  }

  public synchronized int setSoilMaxStorage(String text)
  {
    // Soil capacity. The initial soil storage is a percent of it, checkParameters rejects a
    // tension storage above it, and the fraction written through setStorageValue divides current
    // soil storage by it.
    if (this.soilMaxStorage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.soilMaxStorage.parseValue(text);
    notifySoilMaxStorageChanged();
    return status;
  }

  public synchronized int setSoilMaxStorage(HecDouble value)
  {
    if (this.soilMaxStorage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.soilMaxStorage.setHecValue(value);
    notifySoilMaxStorageChanged();
    return status;
  }

  public synchronized int setSoilTensionStorage(String text)
  {
    // Becomes storageCapacity2 of the soil store. computeTimeStep and computeRate shorten
    // sub-steps when soil storage minus demand would fall below it, and a value of zero or less
    // turns that limit off.
    if (this.soilTensionStorage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.soilTensionStorage.parseValue(text);
    notifySoilTensionChanged();
    return status;
  }

  public synchronized int setSoilTensionStorage(HecDouble value)
  {
    if (this.soilTensionStorage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.soilTensionStorage.setHecValue(value);
    notifySoilTensionChanged();
    return status;
  }

  public synchronized int setSoilMaxPercolation(String text)
  {
    // Becomes the soil store's field capacity. computeSoilFactor scales it by soil fullness, and
    // computeTimeStep adds it to the demand.
    if (this.soilMaxPercolation.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.soilMaxPercolation.parseValue(text);
    notifySoilMaxPercolationChanged();
    return status;
  }

  public synchronized int setSoilMaxPercolation(HecDouble value)
  {
    if (this.soilMaxPercolation.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.soilMaxPercolation.setHecValue(value);
    notifySoilMaxPercolationChanged();
    return status;
  }

  public synchronized int setGw1MaxStorage(String text)
  {
    // Layer 1 capacity. Setting it, even to zero, makes hasGroundwater1 true, but
    // getGroundwaterLayerCount counts the layer only when the store capacity or this value is
    // above zero.
    if (this.gw1MaxStorage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.gw1MaxStorage.parseValue(text);
    notifyGw1MaxStorageChanged();
    return status;
  }

  public synchronized int setGw1MaxStorage(HecDouble value)
  {
    if (this.gw1MaxStorage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.gw1MaxStorage.setHecValue(value);
    notifyGw1MaxStorageChanged();
    return status;
  }

  public synchronized int setGw1MaxPercolation(String text)
  {
    // Sent to gw1Store.setMaxStorage after scaling. Setting this parameter alone also marks layer
    // 1 as configured.
    if (this.gw1MaxPercolation.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.gw1MaxPercolation.parseValue(text);
    notifyGw1MaxPercolationChanged();
    return status;
  }

  public synchronized int setGw1MaxPercolation(HecDouble value)
  {
    if (this.gw1MaxPercolation.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.gw1MaxPercolation.setHecValue(value);
    notifyGw1MaxPercolationChanged();
    return status;
  }

  public synchronized int setGw1StorageCoefficient(String text)
  {
    // Sent to gw1Store.setCoefficientValue after scaling by gw1StorageCoefficientScale.
    if (this.gw1StorageCoefficient.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.gw1StorageCoefficient.parseValue(text);
    notifyGw1StorageCoefficientChanged();
    return status;
  }

  public synchronized int setGw1StorageCoefficient(HecDouble value)
  {
    if (this.gw1StorageCoefficient.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.gw1StorageCoefficient.setHecValue(value);
    notifyGw1StorageCoefficientChanged();
    return status;
  }

  public synchronized int setGw2MaxStorage(String text)
  {
    // Layer 2 capacity. It also appears in computeGroundwaterFactor for layer 1, where a fuller
    // layer 2 lowers layer 1's factor.
    if (this.gw2MaxStorage.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.gw2MaxStorage.parseValue(text);
    notifyGw2MaxStorageChanged();
    return status;
  }

  public synchronized int setGw2MaxStorage(HecDouble value)
  {
    if (this.gw2MaxStorage.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.gw2MaxStorage.setHecValue(value);
    notifyGw2MaxStorageChanged();
    return status;
  }

  public synchronized int setGw2MaxPercolation(String text)
  {
    // Sent to gw2Store.setMaxStorage after scaling by gw2MaxPercolationScale.
    if (this.gw2MaxPercolation.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.gw2MaxPercolation.parseValue(text);
    notifyGw2MaxPercolationChanged();
    return status;
  }

  public synchronized int setGw2MaxPercolation(HecDouble value)
  {
    if (this.gw2MaxPercolation.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.gw2MaxPercolation.setHecValue(value);
    notifyGw2MaxPercolationChanged();
    return status;
  }

  public synchronized int setGw2StorageCoefficient(String text)
  {
    // Sent to gw2Store.setCoefficientValue after scaling by gw2StorageCoefficientScale.
    if (this.gw2StorageCoefficient.toString().compareToIgnoreCase(text) == 0) {
      return 0;
    }
    int status = this.gw2StorageCoefficient.parseValue(text);
    notifyGw2StorageCoefficientChanged();
    return status;
  }

  public synchronized int setGw2StorageCoefficient(HecDouble value)
  {
    if (this.gw2StorageCoefficient.getHecValue().equals(value)) {
      return 0;
    }
    int status = this.gw2StorageCoefficient.setHecValue(value);
    notifyGw2StorageCoefficientChanged();
    return status;
  }

  @Override
  public synchronized void setUnitSystem(int index)
  {
    // All thirteen parameters switch first, then the base class.
    this.initialSoilStorage.setUnitSystem(index);
    this.initialGw1Storage.setUnitSystem(index);
    this.initialGw2Storage.setUnitSystem(index);
    this.soilMaxInfiltration.setUnitSystem(index);
    this.soilMaxStorage.setUnitSystem(index);
    this.soilTensionStorage.setUnitSystem(index);
    this.soilMaxPercolation.setUnitSystem(index);
    this.gw1MaxStorage.setUnitSystem(index);
    this.gw1MaxPercolation.setUnitSystem(index);
    this.gw1StorageCoefficient.setUnitSystem(index);
    this.gw2MaxStorage.setUnitSystem(index);
    this.gw2MaxPercolation.setUnitSystem(index);
    this.gw2StorageCoefficient.setUnitSystem(index);
    super.setUnitSystem(index);
  }

  @Override
  public void setNames(String name, String fPart)
  {
    super.setNames(name, fPart);

    // The B part is the name plus -1 or -2 for lossType 1 or 2; any other lossType uses the name
    // alone. For example, the name Upper with lossType 2 gives Upper-2.
    String bPart = name;
    if (this.lossType == 1) {
      bPart = bPart.concat("-1");
    }
    else if (this.lossType == 2) {
      bPart = bPart.concat("-2");
    }
    this.soilInstSeries.setBPart(bPart);
    this.soilInstSeries.setCPart(ModelSettings.getSoilInstCPart());
    this.soilInstSeries.setFPart(fPart);
    // Instantaneous series are typed INST-VAL, and period series use PER-CUM with a trailing
    // space, so both strings are eight characters long.
    this.soilInstSeries.setType("INST-VAL");

    this.soilCumSeries.setBPart(bPart);
    this.soilCumSeries.setCPart(ModelSettings.getSoilCumCPart());
    this.soilCumSeries.setFPart(fPart);
    this.soilCumSeries.setType("PER-CUM ");

    this.soilRateSeries.setBPart(bPart);
    this.soilRateSeries.setCPart(ModelSettings.getSoilRateCPart());
    this.soilRateSeries.setFPart(fPart);
    this.soilRateSeries.setType("PER-CUM ");

    this.percInstSeries.setBPart(bPart);
    this.percInstSeries.setCPart(ModelSettings.getPercInstCPart());
    this.percInstSeries.setFPart(fPart);
    this.percInstSeries.setType("INST-VAL");

    this.percCumSeries.setBPart(bPart);
    this.percCumSeries.setCPart(ModelSettings.getPercCumCPart());
    this.percCumSeries.setFPart(fPart);
    this.percCumSeries.setType("PER-CUM ");

    this.groundwaterInstSeries.setBPart(bPart);
    this.groundwaterInstSeries.setCPart(ModelSettings.getGwInstCPart());
    this.groundwaterInstSeries.setFPart(fPart);
    this.groundwaterInstSeries.setType("INST-VAL");

    this.groundwaterCumSeries.setBPart(bPart);
    this.groundwaterCumSeries.setCPart(ModelSettings.getGwCumCPart());
    this.groundwaterCumSeries.setFPart(fPart);
    this.groundwaterCumSeries.setType("PER-CUM ");

    this.groundwaterRateSeries.setBPart(bPart);
    this.groundwaterRateSeries.setCPart(ModelSettings.getGwRateCPart());
    this.groundwaterRateSeries.setFPart(fPart);
    this.groundwaterRateSeries.setType("PER-CUM ");

    this.surfaceInstSeries.setBPart(bPart);
    this.surfaceInstSeries.setCPart(ModelSettings.getSurfaceInstCPart());
    this.surfaceInstSeries.setFPart(fPart);
    this.surfaceInstSeries.setType("INST-VAL");

    this.gw1LayerCumSeries.setBPart(bPart);
    // Layer series share the layer C parts from ModelSettings and add -1 or -2, so the two layers'
    // series differ only by that suffix.
    this.gw1LayerCumSeries.setCPart(ModelSettings.getLayerCumPart() + "-1");
    this.gw1LayerCumSeries.setFPart(fPart);
    this.gw1LayerCumSeries.setType("PER-CUM ");

    this.gw1LayerRateSeries.setBPart(bPart);
    this.gw1LayerRateSeries.setCPart(ModelSettings.getLayerRatePart() + "-1");
    this.gw1LayerRateSeries.setFPart(fPart);
    this.gw1LayerRateSeries.setType("PER-CUM ");

    this.gw1LayerInstSeries.setBPart(bPart);
    this.gw1LayerInstSeries.setCPart(ModelSettings.getLayerInstPart() + "-1");
    this.gw1LayerInstSeries.setFPart(fPart);
    this.gw1LayerInstSeries.setType("INST-VAL");

    this.gw2LayerCumSeries.setBPart(bPart);
    this.gw2LayerCumSeries.setCPart(ModelSettings.getLayerCumPart() + "-2");
    this.gw2LayerCumSeries.setFPart(fPart);
    this.gw2LayerCumSeries.setType("PER-CUM ");

    this.gw2LayerRateSeries.setBPart(bPart);
    this.gw2LayerRateSeries.setCPart(ModelSettings.getLayerRatePart() + "-2");
    this.gw2LayerRateSeries.setFPart(fPart);
    this.gw2LayerRateSeries.setType("PER-CUM ");

    this.gw2LayerInstSeries.setBPart(bPart);
    this.gw2LayerInstSeries.setCPart(ModelSettings.getLayerInstPart() + "-2");
    this.gw2LayerInstSeries.setFPart(fPart);
    this.gw2LayerInstSeries.setType("INST-VAL");
  }

  @Override
  public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
  {
    super.setTimeWindow(startTime, endTime, interval);

    // Period-cumulative series start with the input series
    HecTime periodStart = new HecTime(this.inputSeries.startTime());

    // Instantaneous series start at startTime, while the rate and cumulative ones start at
    // periodStart. All of them share endTime and interval, and resetArrayTime follows each change.
    this.soilInstSeries.setStartTime(startTime);
    this.soilInstSeries.setEndTime(endTime);
    this.soilInstSeries.setInterval(interval);
    this.soilInstSeries.resetArrayTime();

    this.soilCumSeries.setStartTime(periodStart);
    this.soilCumSeries.setEndTime(endTime);
    this.soilCumSeries.setInterval(interval);
    this.soilCumSeries.resetArrayTime();

    this.soilRateSeries.setStartTime(periodStart);
    this.soilRateSeries.setEndTime(endTime);
    this.soilRateSeries.setInterval(interval);
    this.soilRateSeries.resetArrayTime();

    this.percInstSeries.setStartTime(startTime);
    this.percInstSeries.setEndTime(endTime);
    this.percInstSeries.setInterval(interval);
    this.percInstSeries.resetArrayTime();

    this.percCumSeries.setStartTime(periodStart);
    this.percCumSeries.setEndTime(endTime);
    this.percCumSeries.setInterval(interval);
    this.percCumSeries.resetArrayTime();

    this.groundwaterInstSeries.setStartTime(startTime);
    this.groundwaterInstSeries.setEndTime(endTime);
    this.groundwaterInstSeries.setInterval(interval);
    this.groundwaterInstSeries.resetArrayTime();

    this.groundwaterCumSeries.setStartTime(periodStart);
    this.groundwaterCumSeries.setEndTime(endTime);
    this.groundwaterCumSeries.setInterval(interval);
    this.groundwaterCumSeries.resetArrayTime();

    this.groundwaterRateSeries.setStartTime(periodStart);
    this.groundwaterRateSeries.setEndTime(endTime);
    this.groundwaterRateSeries.setInterval(interval);
    this.groundwaterRateSeries.resetArrayTime();

    this.surfaceInstSeries.setStartTime(startTime);
    this.surfaceInstSeries.setEndTime(endTime);
    this.surfaceInstSeries.setInterval(interval);
    this.surfaceInstSeries.resetArrayTime();

    this.gw1LayerRateSeries.setStartTime(periodStart);
    this.gw1LayerRateSeries.setEndTime(endTime);
    this.gw1LayerRateSeries.setInterval(interval);
    this.gw1LayerRateSeries.resetArrayTime();

    this.gw1LayerCumSeries.setStartTime(periodStart);
    this.gw1LayerCumSeries.setEndTime(endTime);
    this.gw1LayerCumSeries.setInterval(interval);
    this.gw1LayerCumSeries.resetArrayTime();

    this.gw1LayerInstSeries.setStartTime(startTime);
    this.gw1LayerInstSeries.setEndTime(endTime);
    this.gw1LayerInstSeries.setInterval(interval);
    this.gw1LayerInstSeries.resetArrayTime();

    this.gw2LayerRateSeries.setStartTime(periodStart);
    this.gw2LayerRateSeries.setEndTime(endTime);
    this.gw2LayerRateSeries.setInterval(interval);
    this.gw2LayerRateSeries.resetArrayTime();

    this.gw2LayerCumSeries.setStartTime(periodStart);
    this.gw2LayerCumSeries.setEndTime(endTime);
    this.gw2LayerCumSeries.setInterval(interval);
    this.gw2LayerCumSeries.resetArrayTime();

    this.gw2LayerInstSeries.setStartTime(startTime);
    this.gw2LayerInstSeries.setEndTime(endTime);
    this.gw2LayerInstSeries.setInterval(interval);
    this.gw2LayerInstSeries.resetArrayTime();
  }

  @Override
  public int getIntervalCount()
  {
    // Writes the buffers filled by setInterval and saveToArray, then calls the base
    // getIntervalCount. status starts at 0 and each write runs only while it stays non-negative,
    // so the first failure skips everything after it, including the base call, and that failure's
    // code is returned.
    int status = 0;
    // Storage arrays hold windowCount + 1 values. With 24 windows that is 25 values, index 0 being
    // the starting storage.
    int storageCount = this.windowCount + 1;

    this.groundwaterCumSeries.setLocalUnitSystem(this.basin.getUnitSystem());
    this.groundwaterRateSeries.setLocalUnitSystem(this.basin.getUnitSystem());
    this.groundwaterInstSeries.setLocalUnitSystem(this.basin.getUnitSystem());
    this.surfaceInstSeries.setLocalUnitSystem(this.basin.getUnitSystem());

    // Unless the unit system is 2, values are converted in place with codes 101 to 201 and
    // labelled IN. Unit system 2 labels them MM and keeps them as computed. soilTotals is a ratio
    // and is never converted, hence the IN/IN or MM/MM label.
    if (this.basin.getUnitSystem() != 2) {
      HecDataConversion.convertDoubleUnits(this.soilValues, this.windowCount, 101, 201);
      HecDataConversion.convertDoubleUnits(this.soilRates, this.windowCount, 101, 201);
      HecDataConversion.convertDoubleUnits(this.soilStorages, storageCount, 101, 201);
      this.groundwaterCumSeries.setUnits("IN");
      this.groundwaterRateSeries.setUnits("IN");
      this.groundwaterInstSeries.setUnits("IN");
      this.surfaceInstSeries.setUnits("IN/IN");
    } else {
      this.groundwaterCumSeries.setUnits("MM");
      this.groundwaterRateSeries.setUnits("MM");
      this.groundwaterInstSeries.setUnits("MM");
      this.surfaceInstSeries.setUnits("MM/MM");
    }
    if (status >= 0) {
      // Soil buffers go to the groundwater series. soilValues (percolation sums) goes to the
      // cumulative series, soilRates (infiltration excess sums) to the rate series, and soil
      // storages to the instantaneous series. Soil fractions go to the surface instantaneous
      // series.
      this.groundwaterCumSeries.setStoreDoubles(true);
      status = this.groundwaterCumSeries.write(this.soilValues, this.windowCount, true);
      // Each array is set to null right after its write, so a new setInterval must allocate it
      // before this method runs again.
      this.soilValues = null;
    }
    if (status >= 0) {
      this.groundwaterRateSeries.setStoreDoubles(true);
      status = this.groundwaterRateSeries.write(this.soilRates, this.windowCount, true);
      this.soilRates = null;
    }
    if (status >= 0) {
      this.groundwaterInstSeries.setStoreDoubles(true);
      status = this.groundwaterInstSeries.write(this.soilStorages, storageCount, true);
      this.soilStorages = null;
    }
    if (status >= 0) {
      this.surfaceInstSeries.setStoreDoubles(true);
      status = this.surfaceInstSeries.write(this.soilTotals.array, storageCount, true);
      this.soilTotals = null;
    }
    // Layer series are written only for configured layers, which is where setInterval allocated
    // their arrays. For each layer, the Rates array goes to the cumulative series and the Values
    // array goes to the rate series.
    if ((status >= 0) && (hasGroundwater1())) {
      this.gw1LayerCumSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.gw1LayerRateSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.gw1LayerInstSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      if (this.basin.getUnitSystem() != 2) {
        HecDataConversion.convertDoubleUnits(this.gw1Rates, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(this.gw1Values, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(this.gw1Storages, storageCount, 101, 201);
        this.gw1LayerCumSeries.setUnits("IN");
        this.gw1LayerRateSeries.setUnits("IN");
        this.gw1LayerInstSeries.setUnits("IN");
      } else {
        this.gw1LayerCumSeries.setUnits("MM");
        this.gw1LayerRateSeries.setUnits("MM");
        this.gw1LayerInstSeries.setUnits("MM");
      }
      this.gw1LayerCumSeries.setStoreDoubles(true);
      status = this.gw1LayerCumSeries.write(this.gw1Rates, this.windowCount, true);
      this.gw1Rates = null;
      if (status >= 0) {
        this.gw1LayerRateSeries.setStoreDoubles(true);
        status = this.gw1LayerRateSeries.write(this.gw1Values, this.windowCount, true);
        this.gw1Values = null;
      }
      if (status >= 0) {
        this.gw1LayerInstSeries.setStoreDoubles(true);
        status = this.gw1LayerInstSeries.write(this.gw1Storages, storageCount, true);
        this.gw1Storages = null;
      }
    }

    // Layer 2 follows the same steps and order as layer 1.
    if ((status >= 0) && (hasGroundwater2())) {
      this.gw2LayerCumSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.gw2LayerRateSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      this.gw2LayerInstSeries.setLocalUnitSystem(this.basin.getUnitSystem());
      if (this.basin.getUnitSystem() != 2) {
        HecDataConversion.convertDoubleUnits(this.gw2Rates, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(this.gw2Values, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(this.gw2Storages, storageCount, 101, 201);
        this.gw2LayerCumSeries.setUnits("IN");
        this.gw2LayerRateSeries.setUnits("IN");
        this.gw2LayerInstSeries.setUnits("IN");
      } else {
        this.gw2LayerCumSeries.setUnits("MM");
        this.gw2LayerRateSeries.setUnits("MM");
        this.gw2LayerInstSeries.setUnits("MM");
      }
      this.gw2LayerCumSeries.setStoreDoubles(true);
      status = this.gw2LayerCumSeries.write(this.gw2Rates, this.windowCount, true);
      this.gw2Rates = null;
      if (status >= 0) {
        this.gw2LayerRateSeries.setStoreDoubles(true);
        status = this.gw2LayerRateSeries.write(this.gw2Values, this.windowCount, true);
        this.gw2Values = null;
      }
      if (status >= 0) {
        this.gw2LayerInstSeries.setStoreDoubles(true);
        status = this.gw2LayerInstSeries.write(this.gw2Storages, storageCount, true);
        this.gw2Storages = null;
      }
    }
    // The base class writes its own series only after every series here has succeeded.
    if (status >= 0) status = super.getIntervalCount();

    return status;
  }

  public void setInfiltrationRate(double value)
  {
    // Passes the value to the SMA canopy's setPercentFactor; a canopy with any other method
    // ignores it. Unlike the scale setters, this does not mark the subbasin for update.
    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA))
      ((StorageCanopy)canopy).setPercentFactor(value);
  }

  public void setPercolationRate(double value)
  {
    // Goes to the SMA surface's setAreaFactor; other surface methods ignore it.
    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA))
      ((SurfaceStorage)surface).setAreaFactor(value);
  }

  public void setSoilStorageScale(double scale)
  {
    // Takes effect at the next updateStoreParameters, which is why the subbasin is marked for
    // update. Example: 40 percent of a 150 capacity with scale 0.5 gives 0.01 × 40 × 150 × 0.5 =
    // 30.
    this.soilStorageScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw1StorageScale(double scale)
  {
    // Multiplies only layer 1's initial value, not its capacity.
    this.gw1StorageScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw2StorageScale(double scale)
  {
    // Layer 2 counterpart; multiplies only the initial value.
    this.gw2StorageScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setInfiltrationLimit(double value)
  {
    // Routes to the SMA canopy's setAreaFactor, the same setter name that setPercolationRate uses
    // on the surface.
    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA))
      ((StorageCanopy)canopy).setAreaFactor(value);
  }

  public void setPercolationLimit(double value)
  {
    // Routes to the SMA surface's setVolumeFactor; other surface methods ignore it.
    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA))
      ((SurfaceStorage)surface).setVolumeFactor(value);
  }

  public void setSoilMaxStorageScale(double scale)
  {
    // Scales soil capacity. The initial soil value is computed from the scaled capacity, so this
    // also scales the initial storage. Example: capacity 150, scale 2 and 40 percent give a
    // capacity of 300 and an initial value of 120.
    this.soilMaxStorageScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setSoilTensionScale(double scale)
  {
    // Scales the tension storage that becomes storageCapacity2 in the sub-step limit.
    this.soilTensionScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw1MaxStorageScale(double scale)
  {
    // Scales layer 1 capacity and, through it, the layer's initial value.
    this.gw1MaxStorageScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw2MaxStorageScale(double scale)
  {
    // Layer 2 counterpart of the capacity scale.
    this.gw2MaxStorageScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setSoilMaxInfiltrationScale(double scale)
  {
    // Scales the value passed to soilStore.setInitialStorage.
    this.soilMaxInfiltrationScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setSoilMaxPercolationScale(double scale)
  {
    // Scales the soil field capacity that is set from soilMaxPercolation.
    this.soilMaxPercolationScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw1MaxPercolationScale(double scale)
  {
    // Scales the value passed to gw1Store.setMaxStorage.
    this.gw1MaxPercolationScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw2MaxPercolationScale(double scale)
  {
    // Scales the value passed to gw2Store.setMaxStorage.
    this.gw2MaxPercolationScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw1StorageCoefficientScale(double scale)
  {
    // Scales the layer 1 routing coefficient.
    this.gw1StorageCoefficientScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setGw2StorageCoefficientScale(double scale)
  {
    // Scales the layer 2 routing coefficient.
    this.gw2StorageCoefficientScale = scale;
    this.basin.setNeedsUpdate(true);
  }

  public void setParameterFlags(boolean[] flags)
  {
    // Copies at most twelve entries. A shorter array leaves the remaining flags unchanged, and a
    // longer one has its extra entries ignored. Listeners hear only about indexes whose value
    // actually changed; flipping only index 3, for example, sends a single notifyFlagChanged(3).
    for (int i = 0; (i < flags.length) && (i < 12); i++) {
      if (this.parameterFlags[i] == flags[i])
        continue;
      this.parameterFlags[i] = flags[i]; notifyFlagChanged(i);
    }
  }

  /** The method belongs to a subbasin whose soil moisture canopy and surface hold its storages. */
  public boolean isInitialized()
  {
    // Both getters return null unless the selected canopy and surface are SMA, so a gridded or
    // other method gives false. Each call may also switch the subbasin's methods.
    return this.basin != null && getInfiltrationState() != null && getPercolationState() != null;
  }

  public ParamValue getInfiltrationState()
  {
    // Initial storage of the SMA canopy, or null for any other canopy method.
    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      return ((StorageCanopy)canopy).getInitialStorage();
    }
    return null;
  }

  public ParamValue getPercolationState()
  {
    // Initial storage of the SMA surface, or null for any other surface method.
    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      return ((SurfaceStorage)surface).getInitialStorage();
    }
    return null;
  }

  public synchronized ParamValue getInitialSoilStorage()
  {
    // Returns a new ParamValue built from the held one rather than the held instance; the getters
    // below do the same except getSoilMaxInfiltration.
    return new ParamValue(this.initialSoilStorage);
  }

  public synchronized ParamValue getInitialGw1Storage()
  {
    return new ParamValue(this.initialGw1Storage);
  }

  public synchronized ParamValue getInitialGw2Storage()
  {
    return new ParamValue(this.initialGw2Storage);
  }

  public ParamValue getInfiltrationCapacity()
  {
    // Maximum storage of an SMA canopy, or null for any other canopy.
    Canopy canopy = selectInfiltration();
    if (canopy.getMethod().equals(CanopyType.SMA)) {
      return ((StorageCanopy)canopy).getMaximumStorage();
    }
    return null;
  }

  public ParamValue getSurfaceMaxStorage()
  {
    // Uses getMaxStorageTable on an SMA surface and returns null for other surface methods.
    Surface surface = selectPercolation();
    if (surface.getMethod().equals(SurfaceType.SMA)) {
      return ((SurfaceStorage)surface).getMaxStorageTable();
    }
    return null;
  }

  public synchronized ParamValue getSoilMaxInfiltration()
  {
    // Returns the held instance itself, unlike the other parameter getters, so changes made
    // through it bypass setSoilMaxInfiltration2 and its notification.
    return this.soilMaxInfiltration;
  }

  public synchronized ParamValue getSoilMaxStorage()
  {
    return new ParamValue(this.soilMaxStorage);
  }

  public synchronized ParamValue getSoilTensionStorage()
  {
    return new ParamValue(this.soilTensionStorage);
  }

  public synchronized ParamValue getSoilMaxPercolation()
  {
    return new ParamValue(this.soilMaxPercolation);
  }

  public synchronized ParamValue getGw1MaxStorage()
  {
    return new ParamValue(this.gw1MaxStorage);
  }

  public synchronized ParamValue getGw1MaxPercolation()
  {
    return new ParamValue(this.gw1MaxPercolation);
  }

  public synchronized ParamValue getGw1StorageCoefficient()
  {
    return new ParamValue(this.gw1StorageCoefficient);
  }

  public synchronized ParamValue getGw2MaxStorage()
  {
    return new ParamValue(this.gw2MaxStorage);
  }

  public synchronized ParamValue getGw2MaxPercolation()
  {
    return new ParamValue(this.gw2MaxPercolation);
  }

  public synchronized ParamValue getGw2StorageCoefficient()
  {
    return new ParamValue(this.gw2StorageCoefficient);
  }

  public SoilMoistureLoss getSoilStore()
  {
    // Returns the store object itself, so callers act on the same state the compute paths use.
    return this.soilStore;
  }

  public GroundwaterStore getGroundwaterStore(int layer) {
    // While no record is resolved, every call retries loadRecord first. Layers 1 and 2 map to
    // gw1Store and gw2Store, and any other number gives null.
    if (this.soilMoistureUnit == null) loadRecord();
    if (layer == 1) return this.gw1Store;
    if (layer == 2) return this.gw2Store;
    return null;
  }

  public int getGroundwaterLayerCount()
  {
    // Counts zero to two layers. A layer counts when its store capacity is above zero, or else
    // when its max storage parameter is set and above zero. Example: gw1Store capacity still 0
    // before updateStoreParameters, with gw1MaxStorage set to 50, still counts layer 1.
    if (this.soilMoistureUnit == null) loadRecord();
    int count = 0;
    if ((this.gw1Store != null) && (this.gw1Store.getStorageCapacity() > 0.0D)) {
      count++;
    } else {
      ParamValue maxStorage = getGw1MaxStorage();
      if ((maxStorage.isSet()) && (maxStorage.getDoubleValue() > 0.0D)) count++;
    }
    if ((this.gw2Store != null) && (this.gw2Store.getStorageCapacity() > 0.0D)) {
      count++;
    } else {
      ParamValue maxStorage = getGw2MaxStorage();
      if ((maxStorage.isSet()) && (maxStorage.getDoubleValue() > 0.0D)) count++;
    }
    return count;
  }

  public static double getLargeValue()
  {
    return largeValue;
  }

  @Override
  public LossMethod2 getMethod()
  {
    // copyParameters relies on this value to decide that another method can be cast to this class.
    return LossMethod2.SOIL_MOISTURE_ACCOUNT;
  }

  @Override
  public int checkParameters()
  {
    // Reports each problem through ErrorProcessor and returns how many it found, so 0 means every
    // check passed; nothing is thrown. For each parameter, an unset value and an out-of-range
    // value raise different codes, and only the first one that applies is raised.
    int errorCount = 0;
    Object[] args = new Object[1];
    // Soil messages take one argument, the subbasin name.
    args[0] = this.basin.getName();

    if (!this.initialSoilStorage.isSet()) {
      ErrorProcessor.notifyError(41986, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (this.initialSoilStorage.checkRange() != 0) {
      ErrorProcessor.notifyError(41987, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }

    if (!this.soilMaxInfiltration.isSet()) {
      ErrorProcessor.notifyError(41992, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (this.soilMaxInfiltration.checkRange() != 0) {
      ErrorProcessor.notifyError(41993, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }

    if (!this.soilMaxStorage.isSet()) {
      ErrorProcessor.notifyError(41994, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (this.soilMaxStorage.checkRange() != 0) {
      ErrorProcessor.notifyError(41995, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }

    if (!this.soilTensionStorage.isSet()) {
      ErrorProcessor.notifyError(41996, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (this.soilTensionStorage.checkRange() != 0) {
      ErrorProcessor.notifyError(41997, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (this.soilTensionStorage.isGreaterThan(this.soilMaxStorage)) {
      ErrorProcessor.notifyError(42010, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }

    if (!this.soilMaxPercolation.isSet()) {
      ErrorProcessor.notifyError(41998, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (this.soilMaxPercolation.checkRange() != 0) {
      ErrorProcessor.notifyError(41999, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    }

    Object[] releasedArgs = (Object[])null;

    // Groundwater messages take two arguments: the layer number as text first and the subbasin
    // name second, so layers 1 and 2 share the same codes.
    args = new Object[2];
    args[1] = this.basin.getName();

    args[0] = Integer.toString(1);
    // Layer checks run only for configured layers. An unconfigured layer produces no errors, even
    // when its initial percent is set.
    if (hasGroundwater1()) {
      if (!this.gw1MaxStorage.isSet()) {
        ErrorProcessor.notifyError(42000, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      } else if (this.gw1MaxStorage.checkRange() != 0) {
        ErrorProcessor.notifyError(42001, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }

      if (!this.gw1MaxPercolation.isSet()) {
        ErrorProcessor.notifyError(42002, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      } else if (this.gw1MaxPercolation.checkRange() != 0) {
        ErrorProcessor.notifyError(42003, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }

      if (!this.gw1StorageCoefficient.isSet()) {
        ErrorProcessor.notifyError(42004, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      } else if (this.gw1StorageCoefficient.checkRange() != 0) {
        ErrorProcessor.notifyError(42005, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }

      if ((this.gw1MaxStorage.isSet()) || (this.gw1StorageCoefficient.isSet()) || (this.gw1MaxPercolation.isSet()))
      {
        if (!this.initialGw1Storage.isSet()) {
          ErrorProcessor.notifyError(42006, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        } else if (this.initialGw1Storage.checkRange() != 0) {
          ErrorProcessor.notifyError(42007, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
      }
    }

    args[0] = Integer.toString(2);
    // Same checks for layer 2, with args[0] switched to 2.
    if (hasGroundwater2()) {
      if (!this.gw2MaxStorage.isSet()) {
        ErrorProcessor.notifyError(42000, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      } else if (this.gw2MaxStorage.checkRange() != 0) {
        ErrorProcessor.notifyError(42001, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }

      if (!this.gw2MaxPercolation.isSet()) {
        ErrorProcessor.notifyError(42002, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      } else if (this.gw2MaxPercolation.checkRange() != 0) {
        ErrorProcessor.notifyError(42003, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }

      if (!this.gw2StorageCoefficient.isSet()) {
        ErrorProcessor.notifyError(42004, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      } else if (this.gw2StorageCoefficient.checkRange() != 0) {
        ErrorProcessor.notifyError(42005, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        errorCount++;
      }

      if ((this.gw2MaxStorage.isSet()) || (this.gw2StorageCoefficient.isSet()) || (this.gw2MaxPercolation.isSet()))
      {
        if (!this.initialGw2Storage.isSet()) {
          ErrorProcessor.notifyError(42006, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        } else if (this.initialGw2Storage.checkRange() != 0) {
          ErrorProcessor.notifyError(42007, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          errorCount++;
        }
      }
    }

    return errorCount;
  }

  public int updateStoreParameters() {
    // Capacity is set before the initial value because the initial value reads getStorageCapacity
    // back from the store; reversing the two lines would use the old capacity. Example: capacity
    // 200, scale 1 and 25 percent give an initial value of 50.
    this.soilStore.setStorageCapacity(this.soilMaxStorage.getHecNumber().value() * this.soilMaxStorageScale);
    this.soilStore.setInitialValue(0.01D * this.initialSoilStorage.getDoubleValue() * this.soilStore.getStorageCapacity() * this.soilStorageScale);
    this.soilStore.setInitialStorage(this.soilMaxInfiltration.getHecNumber().value() * this.soilMaxInfiltrationScale);
    this.soilStore.setStorageCapacity2(this.soilTensionStorage.getHecNumber().value() * this.soilTensionScale);

    this.soilStore.setFieldCapacity(this.soilMaxPercolation.getHecNumber().value() * this.soilMaxPercolationScale);

    // Layers are updated only when configured. A missing store is recreated with its index, and an
    // unconfigured layer keeps its earlier values.
    if (hasGroundwater1()) {
      if (this.gw1Store == null) {
        this.gw1Store = new GroundwaterStore();
        this.gw1Store.setIndex(1);
      }
      this.gw1Store.setStorageCapacity(this.gw1MaxStorage.getHecNumber().value() * this.gw1MaxStorageScale);
      this.gw1Store.setInitialValue(0.01D * this.initialGw1Storage.getDoubleValue() * this.gw1Store.getStorageCapacity() * this.gw1StorageScale);
      this.gw1Store.setMaxStorage(this.gw1MaxPercolation.getHecNumber().value() * this.gw1MaxPercolationScale);
      this.gw1Store.setCoefficientValue(this.gw1StorageCoefficient.getHecNumber().value() * this.gw1StorageCoefficientScale);
    }

    if (hasGroundwater2()) {
      if (this.gw2Store == null) {
        this.gw2Store = new GroundwaterStore();
        this.gw2Store.setIndex(2);
      }
      this.gw2Store.setStorageCapacity(this.gw2MaxStorage.getHecNumber().value() * this.gw2MaxStorageScale);
      this.gw2Store.setInitialValue(0.01D * this.initialGw2Storage.getDoubleValue() * this.gw2Store.getStorageCapacity() * this.gw2StorageScale);
      this.gw2Store.setMaxStorage(this.gw2MaxPercolation.getHecNumber().value() * this.gw2MaxPercolationScale);
      this.gw2Store.setCoefficientValue(this.gw2StorageCoefficient.getHecNumber().value() * this.gw2StorageCoefficientScale);
    }

    // Always returns 0; computeRetention still tests for a negative status.
    return 0;
  }

  final boolean hasGroundwater1()
  {
    // Configured means any of the three parameters is set, whatever its value. A layer set to zero
    // storage is therefore configured here but is not counted by getGroundwaterLayerCount.
    return (this.gw1MaxStorage.isSet()) || (this.gw1StorageCoefficient.isSet()) || (this.gw1MaxPercolation.isSet());
  }

  final boolean hasGroundwater2() {
    return (this.gw2MaxStorage.isSet()) || (this.gw2StorageCoefficient.isSet()) || (this.gw2MaxPercolation.isSet());
  }

  // Copies the values of the referenced soil moisture record into this method, then drops the reference
  private void applyRecord()
  {
    // A record is looked up only for a non-empty name. A name that finds no record raises warning
    // 41981 with the record name and the subbasin name, and leaves every parameter untouched.
    if ((this.recordName != null) && (this.recordName.length() > 0)) {
      loadRecord();
    }
    if (this.soilMoistureUnit == null) {
      if ((this.recordName != null) && (this.recordName.length() > 0)) {
        Object[] args = new Object[2];
        args[0] = this.recordName;
        args[1] = this.basin.getName();
        ErrorProcessor.notifyError(41981, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      return;
    }
    // Only values that are set in the record overwrite this method's parameters; unset record
    // values keep what readParameters parsed. Canopy and surface storages go through the SMA-only
    // setters, which return -1 for other methods.
    if (this.soilMoistureUnit.getCanopyStorage().isSet()) {
      infiltrationParamIndexOf(this.soilMoistureUnit.getCanopyStorage().getHecValue());
    }
    if (this.soilMoistureUnit.getSurfaceStorage().isSet()) {
      percolationParamIndexOf(this.soilMoistureUnit.getSurfaceStorage().getHecValue());
    }
    // Record values are copied with copyFrom directly, bypassing the setters and their listener
    // notifications.
    if (this.soilMoistureUnit.getInfiltrationRate().isSet()) {
      this.soilMaxInfiltration.copyFrom(this.soilMoistureUnit.getInfiltrationRate());
    }
    if (this.soilMoistureUnit.getSoilStorage().isSet()) {
      this.soilMaxStorage.copyFrom(this.soilMoistureUnit.getSoilStorage());
    }
    if (this.soilMoistureUnit.getTensionStorage().isSet()) {
      this.soilTensionStorage.copyFrom(this.soilMoistureUnit.getTensionStorage());
    }
    if (this.soilMoistureUnit.getPercolationRate().isSet()) {
      this.soilMaxPercolation.copyFrom(this.soilMoistureUnit.getPercolationRate());
    }
    if (this.soilMoistureUnit.getGroundwaterCapacity(1).isSet()) {
      this.gw1MaxStorage.copyFrom(this.soilMoistureUnit.getGroundwaterCapacity(1));
    }
    if (this.soilMoistureUnit.getGroundwaterPercolationRate(1).isSet()) {
      this.gw1MaxPercolation.copyFrom(this.soilMoistureUnit.getGroundwaterPercolationRate(1));
    }
    if (this.soilMoistureUnit.getGroundwaterCoefficient(1).isSet()) {
      this.gw1StorageCoefficient.copyFrom(this.soilMoistureUnit.getGroundwaterCoefficient(1));
    }
    if (this.soilMoistureUnit.getGroundwaterCapacity(2).isSet()) {
      this.gw2MaxStorage.copyFrom(this.soilMoistureUnit.getGroundwaterCapacity(2));
    }
    if (this.soilMoistureUnit.getGroundwaterPercolationRate(2).isSet()) {
      this.gw2MaxPercolation.copyFrom(this.soilMoistureUnit.getGroundwaterPercolationRate(2));
    }
    if (this.soilMoistureUnit.getGroundwaterCoefficient(2).isSet()) {
      this.gw2StorageCoefficient.copyFrom(this.soilMoistureUnit.getGroundwaterCoefficient(2));
    }
    // Clearing both fields makes the record a one-time source: later loadRecord calls find no
    // name.
    this.recordName = null;
    this.soilMoistureUnit = null;
  }

  @Override
  public int computeRetention(boolean active) {
    // Refreshes store parameters, then passes active to the soil store and to each counted layer,
    // visiting layers 1 up to the count.
    int status = updateStoreParameters();
    if (status < 0) return status;

    this.soilStore.selectStorage(active);

    int layerCount = getGroundwaterLayerCount();
    if (layerCount > 0) {
      int layer = 0;
      for (int i = 0; i < layerCount; i++) {
        layer++;
        getGroundwaterStore(layer).setActive(active);
      }
      return 0;
    }

    return 0;
  }

  @Override
  public void setInterval(int count)
  {
    // Allocates the buffers for count windows before accumulate and saveToArray run. Storage
    // arrays get count + 1 slots, and slot 0 takes the store's current storage. Layer arrays exist
    // only for configured layers, whose stores must not be null here.
    super.setInterval(count);

    this.soilValues = new double[count];
    this.soilRates = new double[count];
    this.soilStorages = new double[count + 1];
    this.soilStorages[0] = this.soilStore.getCurrentStorage();
    this.soilTotals = new doubleArrayContainer(count + 1);
    // Divides by the unscaled soilMaxStorage parameter, not by the scaled capacity; for example,
    // 75 stored against a 150 parameter records 0.5.
    setStorageValue(this.soilStore.getCurrentStorage() / this.soilMaxStorage.getHecNumber().value(), 0);

    if (hasGroundwater1()) {
      this.gw1Values = new double[count];
      this.gw1Rates = new double[count];
      this.gw1Storages = new double[count + 1];
      this.gw1Storages[0] = this.gw1Store.getCurrentStorage();
    }

    if (hasGroundwater2()) {
      this.gw2Values = new double[count];
      this.gw2Rates = new double[count];
      this.gw2Storages = new double[count + 1];
      this.gw2Storages[0] = this.gw2Store.getCurrentStorage();
    }

    // windowIndex restarts, so the next saveToArray writes slot 0 of the per-window arrays.
    this.windowIndex = 0;
  }

  @Override
  public void resetTotals() {
    // initialValue, an inherited field, collects surface runoff. Only active layers reset, and
    // both stores must exist because isActive is called on each of them.
    this.initialValue = 0.0D;
    this.totalFlow = 0.0D;
    this.totalLoss = 0.0D;

    if (this.gw1Store.isActive()) this.gw1Store.resetTotals();
    if (this.gw2Store.isActive()) this.gw2Store.resetTotals();
  }

  @Override
  public void accumulate()
  {
    // Adds the soil store's current outputs: surface runoff to initialValue, percolation to
    // totalFlow and infiltration excess to totalLoss. Active layers then have their inflow set to
    // zero.
    this.initialValue += this.soilStore.getSurfaceRunoff();
    this.totalFlow += this.soilStore.getPercolation();
    this.totalLoss += this.soilStore.getInfiltrationExcess();

    if (this.gw1Store.isActive()) this.gw1Store.setInflow(0.0D);
    if (this.gw2Store.isActive()) this.gw2Store.setInflow(0.0D);
  }

  @Override
  public void saveToArray()
  {
    // Writes the running sums at windowIndex and the storages at windowIndex + 1, then advances
    // the index. The sums run from resetTotals, so they stay cumulative unless resetTotals runs
    // between calls. It may run at most count times after setInterval(count); one more call
    // indexes past the arrays.
    this.windowValues[this.windowIndex] = this.initialValue;

    this.soilValues[this.windowIndex] = this.totalFlow;
    this.soilRates[this.windowIndex] = this.totalLoss;

    this.soilStorages[(this.windowIndex + 1)] = this.soilStore.getCurrentStorage();
    setStorageValue(this.soilStore.getCurrentStorage() / this.soilMaxStorage.getHecNumber().value(), this.windowIndex + 1);

    // Layer values are stored only for active layers, whose arrays come from setInterval or
    // compute.
    if (this.gw1Store.isActive()) {
      this.gw1Values[this.windowIndex] = this.gw1Store.getValue();
      this.gw1Rates[this.windowIndex] = this.gw1Store.getRate();
      this.gw1Storages[(this.windowIndex + 1)] = this.gw1Store.getCurrentStorage();
    }

    if (this.gw2Store.isActive()) {
      this.gw2Values[this.windowIndex] = this.gw2Store.getValue();
      this.gw2Rates[this.windowIndex] = this.gw2Store.getRate();
      this.gw2Storages[(this.windowIndex + 1)] = this.gw2Store.getCurrentStorage();
    }

    this.windowIndex += 1;
  }

  @Override
  public double getTotalLoss()
  {
    // Sum of soil percolation since resetTotals, built up by accumulate.
    return this.totalFlow;
  }

  @Override
  public double getExcess()
  {
    // Sum of soil infiltration excess since resetTotals.
    return this.totalLoss;
  }

  @Override
  public double getRetentionCapacity()
  {
    // Current soil storage divided by the max storage parameter; 30 stored against 120 gives 0.25.
    // getSoilMaxStorage builds a new ParamValue on every call.
    return this.soilStore.getCurrentStorage() / getSoilMaxStorage().getHecNumber().value();
  }

  @Override
  public void saveState()
  {
    // Walks layers 1 up to the count from getGroundwaterLayerCount, while restoreState and
    // finishStep use hasGroundwater1 and hasGroundwater2 instead.
    this.soilStore.saveStorage();

    int layerCount = getGroundwaterLayerCount();
    for (int layer = 1; layer <= layerCount; layer++)
      getGroundwaterStore(layer).saveStorage();
  }

  @Override
  public void restoreState()
  {
    // Calls restoreStorage on the soil store and on each configured layer.
    this.soilStore.restoreStorage();
    if (hasGroundwater1()) this.gw1Store.restoreStorage();
    if (hasGroundwater2()) this.gw2Store.restoreStorage();
  }

  @Override
  public void finishStep()
  {
    // Calls markStorage on the soil store and on each configured layer.
    this.soilStore.markStorage();
    if (hasGroundwater1()) this.gw1Store.markStorage();
    if (hasGroundwater2()) this.gw2Store.markStorage();
  }

  @Override
  public boolean isEnabled()
  {
    int layer = 0;
    // True only when the soil store and every counted layer report isStorageUnchanged. The first
    // store that changed ends the check with false.
    boolean ready = this.soilStore.isStorageUnchanged();
    if (!ready) return ready;

    int layerCount = getGroundwaterLayerCount();
    for (layer = 1; layer <= layerCount; layer++) {
      ready = getGroundwaterStore(layer).isStorageUnchanged();
      if (!ready) return ready;
    }
    return ready;
  }

  @Override
  public void setDirty(boolean frozen)
  {
    // The frozen flag goes only to the soil store; canopy, surface and layers are left alone.
    this.soilStore.setFrozen(frozen);
  }

  @Override
  public int computeIncrement(double timeStep, double input, double potential)
  {
    // One step without canopy or surface. The soil is updated with the given input and potential,
    // then its infiltration excess enters layer 1 and each layer's getOutflow feeds the next. The
    // soil factor is a rate times timeStep: 0.15 per hour over 0.5 hours gives 0.075.
    double soilFactor = computeSoilFactor() * timeStep;
    this.soilStore.computeStorage(timeStep, input, potential, soilFactor);

    double inflow = this.soilStore.getInfiltrationExcess();
    this.gw1FluxContainer.value = 0.0D;

    int layerCount = getGroundwaterLayerCount();
    int layer = 0;
    for (int i = 0; i < layerCount; i++) {
      layer++;
      GroundwaterStore store = getGroundwaterStore(layer);
      store.computeStep(inflow, computeGroundwaterFactor(layer) * timeStep, this.gw1FluxContainer, timeStep, this.gw2FluxContainer);
      inflow = store.getOutflow();
    }
    return 0;
  }

  @Override
  public boolean isComplete()
  {
    return false;
  }

  @Override
  public int compute()
  {
    // Whole-run driver: reads the inputs, runs computeTimeStep for each interval and writes the
    // series. It returns 0 on success, a negative write status, or the negative read count after
    // reporting it.
    Canopy canopy = selectInfiltration();
    Surface surface = selectPercolation();
    // Layer arrays in totals are sized to the counted layers, and computeTimeStep indexes them up
    // to that count.
    StepTotals totals = new StepTotals();
    int layerCount = getGroundwaterLayerCount();
    if (layerCount > 0) {
      totals.groundwaterFlow = new double[layerCount];
      totals.groundwaterLoss = new double[layerCount];
    }
    initializeCompute();
    int interval = this.inputSeries.interval();
    doubleArrayContainer etContainer = new doubleArrayContainer();
    // ET is optional and is rewound to the input start. Without an ET series, potential ET is zero
    // for every interval.
    HmsTimeSeries etSeries = this.basin.getMetSecondarySeries();
    if (etSeries != null) {
      etSeries.setStartTime(this.inputSeries.startTime());
      etSeries.reset();
    }
    // Observed precipitation takes priority over the input series.
    HmsTimeSeries precipSeries = this.observedSeries;
    if (precipSeries == null) {
      precipSeries = this.inputSeries;
    }
    doubleArrayContainer precipContainer = new doubleArrayContainer();
    this.surfaceInstSeries.reset();
    // read fills precipContainer and returns the value count or a negative code, and that result
    // becomes windowCount. A count of zero skips the block and ends with status 0.
    if ((this.windowCount = precipSeries.read(precipContainer)) > 0) {
      double[] precip = new double[this.windowCount];
      for (int i = 0; i < this.windowCount; i++) {
        precip[i] = precipContainer.array[i];
      }
      // Input that is not in unit system 2 is converted in place with codes 201 to 101 before
      // computing, the reverse of the output conversion.
      if (precipSeries.getUnitSystem() != 2) {
        HecDataConversion.convertDoubleUnits(precip, this.windowCount, 201, 101);
      }
      if (this.windowArray != null) {
        this.windowArray = null;
      }
      this.windowArray = new doubleArrayContainer(this.windowCount);
      double[] et = new double[this.windowCount];
      if (etSeries != null) {
        etSeries.read(etContainer);
        for (int i = 0; i < this.windowCount; i++) {
          et[i] = etContainer.array[i];
        }
        if (etSeries.getUnitSystem() != 2) {
          HecDataConversion.convertDoubleUnits(et, this.windowCount, 201, 101);
        }
      } else {
        for (int i = 0; i < this.windowCount; i++) {
          et[i] = 0.0D;
        }
      }
      int storageCount = this.windowCount + 1;
      double[] throughfall = new double[this.windowCount];
      double[] canopyEt = new double[this.windowCount];
      double[] canopyStorage = new double[storageCount];
      double[] surfaceEt = new double[this.windowCount];
      double[] surfaceStorage = new double[storageCount];
      double[] soilRunoff = new double[this.windowCount];
      double[] soilPercolation = new double[this.windowCount];
      double[] soilExcess = new double[this.windowCount];
      double[] soilStorage = new double[storageCount];
      // Layer buffers are allocated only for active stores, with slot 0 holding the storage at the
      // start.
      if (this.gw1Store.isActive()) {
        this.gw1Values = new double[this.windowCount];
        this.gw1Rates = new double[this.windowCount];
        this.gw1Storages = new double[storageCount];
        this.gw1Storages[0] = this.gw1Store.getCurrentStorage();
      }
      if (this.gw2Store.isActive()) {
        this.gw2Values = new double[this.windowCount];
        this.gw2Rates = new double[this.windowCount];
        this.gw2Storages = new double[storageCount];
        this.gw2Storages[0] = this.gw2Store.getCurrentStorage();
      }
      // Slot 0 of each storage array holds the state before the first interval.
      canopyStorage[0] = canopy.getCurrentValue();
      surfaceStorage[0] = surface.getCurrentValue();
      soilStorage[0] = this.soilStore.getCurrentStorage();
      setStorageValue(this.soilStore.getCurrentStorage() / this.soilMaxStorage.getHecNumber().value(), 0);
      // time starts one interval before the array start and moves forward one interval per step,
      // so step 0 is stamped with the array start time. computeTimeStep treats that time as the
      // end of the interval, so with a 60-minute interval and an array start of 01:00, step 0 runs
      // from 00:00 to 01:00.
      HecTime time = new HecTime(precipSeries.arrayStartTime());
      HecTime previousTime = new HecTime(time);
      previousTime.subtractMinutes(interval);
      for (int step = 0; step < this.windowCount; step++) {
        time.set(previousTime);
        time.addMinutes(interval);
        // computeTimeStep zeroes totals on each call, so the values copied below belong to this
        // interval only.
        computeTimeStep(time, interval, precip[step], et[step], totals);
        canopyStorage[step + 1] = canopy.getCurrentValue();
        surfaceStorage[step + 1] = surface.getCurrentValue();
        soilStorage[step + 1] = this.soilStore.getCurrentStorage();
        setStorageValue(this.soilStore.getCurrentStorage() / this.soilMaxStorage.getHecNumber().value(), step + 1);
        throughfall[step] = totals.throughfall;
        canopyEt[step] = totals.canopyEt;
        this.windowArray.array[step] = totals.surfaceExcess;
        surfaceEt[step] = totals.surfaceEt;
        soilRunoff[step] = totals.soilRunoff;
        soilPercolation[step] = totals.soilPercolation;
        soilExcess[step] = totals.soilExcess;
        // Impervious area passes precipitation straight to excess
        if (this.imperviousFraction > 0.0D) {
          if (precip[step] > 0.0D) {
            // Example: fraction 0.2, precipitation 10 and pervious excess 4 give 0.2 × 10 + 4 ×
            // 0.8 = 5.2. With no precipitation, the pervious excess is just scaled by 0.8.
            this.windowArray.set(step, this.imperviousFraction * precip[step] + this.windowArray.array[step] * (1.0D - this.imperviousFraction));
          } else {
            this.windowArray.set(step, this.windowArray.array[step] * (1.0D - this.imperviousFraction));
          }
        }
        previousTime.set(time);
      }
      double[] releasedInput = (double[])null;
      // Unless the subbasin uses unit system 2, results are converted back with codes 101 to 201
      // and labelled IN; unit system 2 labels them MM.
      if (this.basin.getUnitSystem() != 2) {
        HecDataConversion.convertDoubleUnits(throughfall, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(canopyEt, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(canopyStorage, storageCount, 101, 201);
        HecDataConversion.convertDoubleUnits(surfaceEt, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(surfaceStorage, storageCount, 101, 201);
        HecDataConversion.convertDoubleUnits(soilRunoff, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(soilPercolation, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(soilExcess, this.windowCount, 101, 201);
        HecDataConversion.convertDoubleUnits(soilStorage, storageCount, 101, 201);
        this.soilCumSeries.setUnits("IN");
        this.soilRateSeries.setUnits("IN");
        this.percCumSeries.setUnits("IN");
        this.excessSeries.setUnits("IN");
        this.groundwaterCumSeries.setUnits("IN");
        this.groundwaterRateSeries.setUnits("IN");
        this.soilInstSeries.setUnits("IN");
        this.percInstSeries.setUnits("IN");
        this.groundwaterInstSeries.setUnits("IN");
        this.surfaceInstSeries.setUnits("IN/IN");
      } else {
        this.soilCumSeries.setUnits("MM");
        this.soilRateSeries.setUnits("MM");
        this.percCumSeries.setUnits("MM");
        this.excessSeries.setUnits("MM");
        this.groundwaterCumSeries.setUnits("MM");
        this.groundwaterRateSeries.setUnits("MM");
        this.soilInstSeries.setUnits("MM");
        this.percInstSeries.setUnits("MM");
        this.groundwaterInstSeries.setUnits("MM");
        this.surfaceInstSeries.setUnits("MM/MM");
      }
      // Series receive arrays by position, not by name. Throughfall goes to soilCumSeries and
      // canopy ET to soilRateSeries. Surface ET goes to percCumSeries and soil runoff to
      // excessSeries. Soil percolation and soil excess go to the groundwater cumulative and rate
      // series. Canopy, surface and soil storage go to the soil, percolation and groundwater
      // instantaneous series. Reorder these only together with the series setup.
      this.soilCumSeries.setStoreDoubles(true);
      // The writes are chained on status, so after a negative result every later write is skipped.
      int status = this.soilCumSeries.write(throughfall, this.windowCount, true);
      if (status >= 0) {
        this.soilRateSeries.setStoreDoubles(true);
        status = this.soilRateSeries.write(canopyEt, this.windowCount, true);
      }
      if (status >= 0) {
        this.percCumSeries.setStoreDoubles(true);
        status = this.percCumSeries.write(surfaceEt, this.windowCount, true);
      }
      if (status >= 0) {
        this.excessSeries.setStoreDoubles(true);
        status = this.excessSeries.write(soilRunoff, this.windowCount, true);
      }
      if (status >= 0) {
        this.groundwaterCumSeries.setStoreDoubles(true);
        status = this.groundwaterCumSeries.write(soilPercolation, this.windowCount, true);
      }
      if (status >= 0) {
        this.groundwaterRateSeries.setStoreDoubles(true);
        status = this.groundwaterRateSeries.write(soilExcess, this.windowCount, true);
      }
      if (status >= 0) {
        this.soilInstSeries.setStoreDoubles(true);
        status = this.soilInstSeries.write(canopyStorage, storageCount, true);
      }
      if (status >= 0) {
        this.percInstSeries.setStoreDoubles(true);
        status = this.percInstSeries.write(surfaceStorage, storageCount, true);
      }
      if (status >= 0) {
        this.groundwaterInstSeries.setStoreDoubles(true);
        status = this.groundwaterInstSeries.write(soilStorage, storageCount, true);
      }
      if (status >= 0) {
        this.surfaceInstSeries.setStoreDoubles(true);
        // soilTotals holds the fractions filled through setStorageValue during the loop.
        status = this.surfaceInstSeries.write(this.soilTotals.array, storageCount, true);
      }
      double[] releasedThroughfall = (double[])null;
      double[] releasedCanopyEt = (double[])null;
      double[] releasedCanopyStorage = (double[])null;
      double[] releasedSurfaceEt = (double[])null;
      double[] releasedSurfaceStorage = (double[])null;
      double[] releasedSoilRunoff = (double[])null;
      double[] releasedSoilPercolation = (double[])null;
      double[] releasedSoilExcess = (double[])null;
      double[] releasedSoilStorage = (double[])null;
      if (status >= 0) {
        status = super.getIntervalCount();
      }
      // A failed write or base call returns its status. Success falls through to the windowCount
      // checks, which do nothing for a positive count.
      if (status < 0) {
        return status;
      }
    }
    // Read codes -1 and -2 raise 42011 with the subbasin name. Any other negative code raises
    // 42008 with the DSS file name and pathname as well. Both cases return the code.
    if ((this.windowCount < 0) && (this.windowCount > -3)) {
      Object[] args = new Object[1];
      args[0] = this.basin.getName();
      ErrorProcessor.notifyError(42011, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return this.windowCount;
    }
    if (this.windowCount < 0) {
      Object[] args = new Object[3];
      args[0] = this.basin.getName();
      args[1] = precipSeries.DSSFileName();
      args[2] = precipSeries.pathname();
      ErrorProcessor.notifyError(42008, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return this.windowCount;
    }
    return 0;
  }

  /**
   * Resets the series for the run and links the canopy and surface to this method, as the
   * subbasin's step runner does, so the surface takes its infiltration from the soil.
   */
  private void initializeCompute()
  {
    resetSeries();
    selectInfiltration().setMethod(this);
    selectPercolation().setDataContext(this);
  }

  // Runs one input interval in adaptive sub-steps and sums the fluxes into totals
  public int computeTimeStep(HecTime time, int intervalMinutes, double precip, double potentialEt, StepTotals totals)
  {
    // All rates below are per hour. A 30-minute interval, for example, gives 0.5 hours, so 5 of
    // precipitation becomes a rate of 10.
    double intervalHours = intervalMinutes / 60.0D;
    double remaining = intervalHours;
    double stepLimit = largeValue;
    // A wet interval marks the surface dirty and freezes the soil store for every sub-step of it.
    boolean wet = precip > 0.0D;
    Canopy canopy = selectInfiltration();
    Surface surface = selectPercolation();
    surface.setDirty(wet);
    this.soilStore.setFrozen(wet);
    double etRate = 0.0D;
    // -Float.MAX_VALUE marks a missing value
    if (potentialEt != -3.4028234663852886E38D) {
      // Missing ET leaves the rate at zero.
      etRate = potentialEt / intervalHours;
    }
    double precipRate = precip / intervalHours;
    double stepDepth = 0.0D;
    this.soilFluxContainer.value = 0.0D;
    this.infiltrationContainer.value = 0.0D;
    this.percolationContainer.value = 0.0D;
    this.surfaceContainer.value = 0.0D;
    this.gw1Container.value = 0.0D;
    this.gw2Container.value = 0.0D;
    this.gw1FluxContainer.value = 0.0D;
    this.gw2FluxContainer.value = 0.0D;
    // Above a small precipitation-rate threshold, stepLimit is the time needed to fill the canopy
    // initial value, the surface accumulated value and the soil capacity. Example: 2 + 5 + 150 at
    // a rate of 10 gives 15.7 hours, so sub-steps stay under 3.925 hours.
    if (precipRate > 0.00254D) {
      stepLimit = (canopy.getInitialValue() + surface.getAccumulatedValue() + this.soilStore.getStorageCapacity()) / precipRate;
    }
    totals.throughfall = 0.0D;
    totals.canopyEt = 0.0D;
    totals.surfaceExcess = 0.0D;
    totals.surfaceEt = 0.0D;
    totals.soilRunoff = 0.0D;
    totals.soilPercolation = 0.0D;
    totals.soilExcess = 0.0D;
    // totals.groundwaterFlow and totals.groundwaterLoss must have at least layerCount entries;
    // compute sizes them that way.
    int layerCount = getGroundwaterLayerCount();
    for (int i = 0; i < layerCount; i++) {
      totals.groundwaterFlow[i] = 0.0D;
      totals.groundwaterLoss[i] = 0.0D;
    }
    // stepTime is the start of the interval: the end time minus the remaining hours, expressed in
    // seconds.
    HecTime stepTime = new HecTime(time);
    stepTime.setTimeIncrement(0);
    stepTime.subtractSeconds((int)(remaining * 3600.0D));
    // Each pass picks a sub-step, moves water through canopy, surface, soil and layers, and
    // subtracts the step from remaining until the interval is used up.
    while (remaining > 0.0D) {
      // The candidate is a quarter of the smallest limit from computeMaxStep, which also refreshes
      // the soil and layer factors. It is then capped by a quarter of stepLimit, by the interval
      // length and by 12 hours.
      double step = 0.25D * computeMaxStep(etRate);
      if ((stepLimit > 0.0D) && (step > 0.25D * stepLimit)) {
        step = 0.25D * stepLimit;
      }
      if (step > intervalHours) {
        step = intervalHours;
      }
      if (step > 12.0D) {
        step = 12.0D;
      }
      // Demand is ET plus soil percolation at field capacity over the step, less what the canopy
      // and surface hold, floored at zero.
      double demand = etRate * step + this.soilStore.getFieldCapacity() * step - (canopy.getCurrentValue() + surface.getCurrentValue());
      if (demand < 0.0D) {
        demand = 0.0D;
      }
      // When soil would drop below tension storage, the step is scaled so that demand per step is
      // at most 5 percent of tension storage while soil is under half of it, and at most 2 percent
      // otherwise. Example: tension 100, storage 40 and demand 20 scale the step by 5 / 20, a
      // quarter.
      if ((this.soilStore.getStorageCapacity2() > 0.0D) && ((this.soilStore.getCurrentStorage() - demand) / this.soilStore.getStorageCapacity2() < 1.0D)) {
        if (this.soilStore.getCurrentStorage() / this.soilStore.getStorageCapacity2() < 0.5D) {
          if (0.05D * this.soilStore.getStorageCapacity2() < demand) {
            step = step / demand * (0.05D * this.soilStore.getStorageCapacity2());
          }
        } else if (0.02D * this.soilStore.getStorageCapacity2() < demand) {
          step = step / demand * (0.02D * this.soilStore.getStorageCapacity2());
        }
      }
      // The step is cut to what is left of the interval and, if it is smaller, made an even
      // divisor of it. Example: 1.0 hour left and a step of 0.3 give 1.0 / (3 + 1) = 0.25.
      if (step > remaining) {
        step = remaining;
      }
      if (step < remaining) {
        step = remaining / ((int)(remaining / step) + 1);
      }
      // The minTimeStep floor applies after the even split, and a leftover under minTimeStep is
      // absorbed into this step. The last sub-step is therefore never shorter than the floor
      // unless the whole remainder is.
      if (step < this.minTimeStep) {
        step = this.minTimeStep;
      }
      if (remaining - step < this.minTimeStep) {
        step = remaining;
      }
      // ET depth for this sub-step, passed to the canopy.
      this.soilFluxContainer.value = etRate * step;
      double precipDepth = precipRate * step;
      if (precipDepth > 0.0D) {
        int precipFlag = 1;
      } else {
        int precipFlag = 0;
      }
      // Order matters. The canopy runs first, the surface takes the canopy's getH and getJ
      // results, and the soil takes the surface's inflow value.
      canopy.computeStep(step, precipDepth, this.soilFluxContainer.value);
      totals.throughfall += canopy.getH();
      totals.canopyEt += canopy.getI();
      surface.advance(stepTime, step, canopy.getH(), canopy.getJ());
      totals.surfaceExcess += surface.getStepIncrement();
      totals.surfaceEt += surface.getBaseValue();
      // soilRunoff is read before computeStorage, so it adds the soil store's surface runoff left
      // by the previous sub-step, and that same value is the soil's input for this one.
      totals.soilRunoff += this.soilStore.getSurfaceRunoff();
      double soilFactor = computeSoilFactor() * step;
      this.soilStore.computeStorage(step, this.soilStore.getSurfaceRunoff(), surface.getInflowValue(), soilFactor);
      totals.soilPercolation += this.soilStore.getPercolation();
      totals.soilExcess += this.soilStore.getInfiltrationExcess();
      // Infiltration excess enters layer 1. Each layer writes its flow into gw1FluxContainer,
      // which becomes the next layer's inflow, and its loss into gw2FluxContainer; both are summed
      // per layer index.
      double inflow = this.soilStore.getInfiltrationExcess();
      this.gw1FluxContainer.value = 0.0D;
      int layer = 0;
      for (int i = 0; i < layerCount; i++) {
        layer++;
        getGroundwaterStore(layer).computeStep(inflow, computeGroundwaterFactor(layer) * step, this.gw1FluxContainer, step, this.gw2FluxContainer);
        totals.groundwaterFlow[i] += this.gw1FluxContainer.value;
        totals.groundwaterLoss[i] += this.gw2FluxContainer.value;
        inflow = this.gw1FluxContainer.value;
      }
      // stepTime moves to the start of the next sub-step: the interval end minus the hours still
      // left.
      remaining -= step;
      stepTime.set(time);
      stepTime.setTimeIncrement(0);
      stepTime.subtractSeconds((int)(remaining * 3600.0D));
    }
    return 0;
  }

  @Override
  public int setStorageValue(double value, int index)
  {
    // Reallocates soilTotals when it is missing, when windowCount is 0, or when it is shorter than
    // windowCount + 1, and takes windowCount from the input series' time window, so this call can
    // reset windowCount. An empty window returns -1 without storing anything; otherwise index must
    // be less than the array length.
    if ((this.soilTotals == null) || (this.windowCount == 0) || (this.soilTotals.array.length < this.windowCount + 1)) {
      if (this.soilTotals != null) {
        this.soilTotals = null;
      }
      this.windowCount = this.inputSeries.timeWindowNumber();
      if (this.windowCount == 0) {
        return -1;
      }
      this.soilTotals = new doubleArrayContainer(this.windowCount + 1);
    }
    this.soilTotals.array[index] = value;
    return 0;
  }

  @Override
  public List getTimeSeriesList()
  {
    // Starts from the base list and adds new HmsTimeSeries built from the held ones, each retagged
    // with a DataDescriptor code, leaving the held series' types unchanged. Layer series are added
    // only for configured layers.
    List list = super.getTimeSeriesList();
    HmsTimeSeries series = new HmsTimeSeries(this.groundwaterInstSeries);
    series.setType(DataDescriptor.fromCode(40));
    list.add(series);
    HmsTimeSeries rateSeries = new HmsTimeSeries(this.groundwaterRateSeries);
    rateSeries.setType(DataDescriptor.fromCode(48));
    list.add(rateSeries);
    HmsTimeSeries cumSeries = new HmsTimeSeries(this.groundwaterCumSeries);
    cumSeries.setType(DataDescriptor.fromCode(46));
    list.add(cumSeries);
    HmsTimeSeries surfaceSeries = new HmsTimeSeries(this.surfaceInstSeries);
    surfaceSeries.setType(DataDescriptor.fromCode(13));
    list.add(surfaceSeries);
    if (hasGroundwater1()) {
      HmsTimeSeries layerInst = new HmsTimeSeries(this.gw1LayerInstSeries);
      layerInst.setType(DataDescriptor.fromCode(41));
      list.add(layerInst);
      HmsTimeSeries layerRate = new HmsTimeSeries(this.gw1LayerRateSeries);
      layerRate.setType(DataDescriptor.fromCode(51));
      list.add(layerRate);
      HmsTimeSeries layerCum = new HmsTimeSeries(this.gw1LayerCumSeries);
      layerCum.setType(DataDescriptor.fromCode(49));
      list.add(layerCum);
    }
    if (hasGroundwater2()) {
      HmsTimeSeries layerInst = new HmsTimeSeries(this.gw2LayerInstSeries);
      layerInst.setType(DataDescriptor.fromCode(42));
      list.add(layerInst);
      HmsTimeSeries layerRate = new HmsTimeSeries(this.gw2LayerRateSeries);
      layerRate.setType(DataDescriptor.fromCode(52));
      list.add(layerRate);
      HmsTimeSeries layerCum = new HmsTimeSeries(this.gw2LayerCumSeries);
      layerCum.setType(DataDescriptor.fromCode(50));
      list.add(layerCum);
    }
    return list;
  }

  @Override
  public synchronized void copyParameters(LossMethod other)
  {
    // Acts only when the other method reports SOIL_MOISTURE_ACCOUNT, and then casts it to this
    // class. The thirteen parameters are copied with copyFrom without calling the notify methods.
    // Scales, flags, the simultaneous flag, the record name, the canopy and the surface stay as
    // they were.
    if (other.getMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
      DeficitConstantLoss3 source = (DeficitConstantLoss3)other;
      this.initialSoilStorage.copyFrom(source.initialSoilStorage);
      this.initialGw1Storage.copyFrom(source.initialGw1Storage);
      this.initialGw2Storage.copyFrom(source.initialGw2Storage);
      this.soilMaxInfiltration.copyFrom(source.soilMaxInfiltration);
      this.soilMaxStorage.copyFrom(source.soilMaxStorage);
      this.soilTensionStorage.copyFrom(source.soilTensionStorage);
      this.soilMaxPercolation.copyFrom(source.soilMaxPercolation);
      this.gw1MaxStorage.copyFrom(source.gw1MaxStorage);
      this.gw1MaxPercolation.copyFrom(source.gw1MaxPercolation);
      this.gw1StorageCoefficient.copyFrom(source.gw1StorageCoefficient);
      this.gw2MaxStorage.copyFrom(source.gw2MaxStorage);
      this.gw2MaxPercolation.copyFrom(source.gw2MaxPercolation);
      this.gw2StorageCoefficient.copyFrom(source.gw2StorageCoefficient);
    }
  }

  @Override
  public synchronized int writeParameters(PrintWriter writer)
  {
    // Base parameters are written first, and a non-zero base status is returned before anything
    // else is written. A line appears only for a set value, and the simultaneous line only when it
    // is true, so unset parameters leave no trace in the output.
    int status = super.writeParameters(writer);
    if (status != 0) {
      return status;
    }
    if (this.initialSoilStorage.isSet()) {
      writer.println("     Initial Soil Storage Percent: " + this.initialSoilStorage.formatValue(3));
    }
    if (this.initialGw1Storage.isSet()) {
      writer.println("     Initial Gw1 Storage Percent: " + this.initialGw1Storage.formatValue(3));
    }
    if (this.initialGw2Storage.isSet()) {
      writer.println("     Initial Gw2 Storage Percent: " + this.initialGw2Storage.formatValue(3));
    }
    if (this.soilMaxInfiltration.isSet()) {
      writer.println("     Soil Maximum Infiltration: " + this.soilMaxInfiltration.formatValue(3));
    }
    if (this.soilMaxStorage.isSet()) {
      writer.println("     Soil Maximum Storage: " + this.soilMaxStorage.formatValue(3));
    }
    if (this.soilTensionStorage.isSet()) {
      writer.println("     Soil Tension Storage: " + this.soilTensionStorage.formatValue(3));
    }
    if (this.simultaneousPrecipEt) {
      writer.println("     Allow Simultaneous Precip ET: Yes");
    }
    if (this.soilMaxPercolation.isSet()) {
      writer.println("     Soil Maximum Percolation: " + this.soilMaxPercolation.formatValue(3));
    }
    if (this.gw1MaxStorage.isSet()) {
      writer.println("     Groundwater 1 Maximum Storage: " + this.gw1MaxStorage.formatValue(3));
    }
    if (this.gw1StorageCoefficient.isSet()) {
      writer.println("     Groundwater 1 Storage Coefficient: " + this.gw1StorageCoefficient.formatValue(3));
    }
    if (this.gw1MaxPercolation.isSet()) {
      writer.println("     Groundwater 1 Maximum Percolation: " + this.gw1MaxPercolation.formatValue(3));
    }
    if (this.gw2MaxStorage.isSet()) {
      writer.println("     Groundwater 2 Maximum Storage: " + this.gw2MaxStorage.formatValue(3));
    }
    if (this.gw2StorageCoefficient.isSet()) {
      writer.println("     Groundwater 2 Storage Coefficient: " + this.gw2StorageCoefficient.formatValue(3));
    }
    if (this.gw2MaxPercolation.isSet()) {
      writer.println("     Groundwater 2 Maximum Percolation: " + this.gw2MaxPercolation.formatValue(3));
    }
    return status;
  }

  @Override
  public boolean readParameters(List list)
  {
    // Handles each unprocessed entry whose key this method knows and marks it processed; unknown
    // keys stay unprocessed. The loop stops at the first unhandled method keyword, leaving the
    // later entries to the next method.
    int size = list.size();
    ParamValue parser = new ParamValue();
    // One parser, set to parse mode 3, is reused for every numeric entry.
    parser.setParseMode(3);
    for (int i = 0; i < size; i++) {
      ParameterEntry entry = (ParameterEntry)list.get(i);
      if (!entry.processed) {
        // Keys are compared ignoring case. The record name is stored now and applied only after
        // the loop.
        if (entry.key.compareToIgnoreCase("soilmoistureunit") == 0) {
          entry.processed = true;
          setRecordName(entry.value);
        } else if (entry.key.compareToIgnoreCase("initialcanopystoragepercent") == 0) {
          entry.processed = true;
          parser.parseValue(entry.value);
          infiltrationIndexOf(parser.getHecValue());
        } else if (entry.key.compareToIgnoreCase("initialsurfacestoragepercent") == 0) {
          entry.processed = true;
          parser.parseValue(entry.value);
          percolationIndexOf(parser.getHecValue());
        } else if (entry.key.compareToIgnoreCase("initialsoilstoragepercent") == 0) {
          entry.processed = true;
          parser.parseValue(entry.value);
          setInitialSoilStorage(parser.getHecValue());
        } else if (!entry.key.equalsIgnoreCase("SimultaneousPrecipEt")
            && !entry.key.equalsIgnoreCase("AllowSimultaneousPrecipEt")) {
          if (entry.key.compareToIgnoreCase("initialgw1storagepercent") == 0) {
            entry.processed = true;
            parser.parseValue(entry.value);
            setInitialGw1Storage(parser.getHecValue());
          } else if (entry.key.compareToIgnoreCase("initialgw2storagepercent") == 0) {
            entry.processed = true;
            parser.parseValue(entry.value);
            setInitialGw2Storage(parser.getHecValue());
          } else if (entry.key.compareToIgnoreCase("percentimperviousarea") == 0) {
            entry.processed = true;
            parser.parseValue(entry.value);
            // Percent impervious area goes to the inherited setStateValue.
            setStateValue(parser.getHecValue());
          } else if (entry.key.compareToIgnoreCase("canopymaximumstorage") == 0) {
            entry.processed = true;
            parser.parseValue(entry.value);
            infiltrationParamIndexOf(parser.getHecValue());
          } else if (entry.key.compareToIgnoreCase("surfacemaximumstorage") == 0) {
            entry.processed = true;
            parser.parseValue(entry.value);
            percolationParamIndexOf(parser.getHecValue());
          } else if (!entry.key.equalsIgnoreCase("SurfaceMaximumInfiltration")
              && !entry.key.equalsIgnoreCase("SoilMaximumInfiltration")) {
            if (entry.key.compareToIgnoreCase("soilmaximumstorage") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setSoilMaxStorage(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("soiltensionstorage") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setSoilTensionStorage(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("soilmaximumpercolation") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setSoilMaxPercolation(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("groundwater1maximumstorage") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setGw1MaxStorage(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("groundwater1storagecoefficient") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setGw1StorageCoefficient(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("groundwater1maximumpercolation") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setGw1MaxPercolation(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("groundwater2maximumstorage") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setGw2MaxStorage(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("groundwater2storagecoefficient") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setGw2StorageCoefficient(parser.getHecValue());
            } else if (entry.key.compareToIgnoreCase("groundwater2maximumpercolation") == 0) {
              entry.processed = true;
              parser.parseValue(entry.value);
              setGw2MaxPercolation(parser.getHecValue());
            } else if (BasinFileReader.isMethodKeyword(entry.key)) {
              break;
            }
          } else {
            // Both max infiltration keys land here and go to setSoilMaxInfiltration, so whichever
            // is read last wins.
            entry.processed = true;
            parser.parseValue(entry.value);
            setSoilMaxInfiltration(parser.getHecValue());
          }
        } else {
          // Either simultaneous key is marked processed. Only the value yes turns the flag on; any
          // other value leaves it as it was.
          entry.processed = true;
          if (entry.value.compareToIgnoreCase("yes") == 0) {
            setSimultaneousPrecipEt(true);
          }
        }
      }
    }
    // applyRecord runs after every entry is parsed, so set record values override values read from
    // the file.
    if (this.recordName != null) {
      applyRecord();
    }
    return false;
  }

  @Override
  public int writeSummary(PrintWriter writer)
  {
    // Writes the base summary, then the soil store's storage lines, the layer count and one state
    // block per counted layer, closed by an End Loss line. A non-zero status from the base or from
    // the soil store returns early, before the End Loss line.
    int status = super.writeSummary(writer);
    if (status != 0) {
      return status;
    }
    int soilStatus = this.soilStore.printSoilStorage(writer);
    if (soilStatus != 0) {
      return soilStatus;
    }
    int layerCount = getGroundwaterLayerCount();
    writer.println("    Number Groundwater Layers: " + String.valueOf(layerCount) + " ");
    // Layer 1 state is written when at least one layer counts, and layer 2 state when two do.
    if (layerCount > 0) {
      this.gw1Store.writeState(writer);
    }
    if (layerCount > 1) {
      this.gw2Store.writeState(writer);
    }
    writer.println("  End Loss:");
    return 0;
  }

  @Override
  public int setCumulativeProperties(List list)
  {
    // Reads storage entries back up to EndLoss. Keys starting with soil go to the soil store.
    // After NumberGroundwaterLayers, the first groundwater entry goes to gw1Store and the second
    // to gw2Store, and later ones go to neither. startsWith is case-sensitive, unlike the other
    // key tests. Always returns 0.
    int size = list.size();
    int layer = 0;
    for (int i = 0; i < size; i++) {
      ParameterEntry entry = (ParameterEntry)list.get(i);
      if (!entry.processed) {
        if (entry.key.startsWith("soil")) {
          this.soilStore.readStorageRecord(entry);
        } else if (entry.key.compareToIgnoreCase("NumberGroundwaterLayers") == 0) {
          // Resets the layer counter, so the next groundwater entry goes to layer 1.
          layer = 0;
          entry.processed = true;
        } else if (entry.key.startsWith("groundwater")) {
          if (layer == 0) {
            this.gw1Store.readStorageRecord(entry);
            layer++;
          } else if (layer == 1) {
            this.gw2Store.readStorageRecord(entry);
            layer++;
          }
        } else if (entry.key.compareToIgnoreCase("EndLoss") == 0) {
          entry.processed = true;
          return 0;
        }
      }
    }
    return 0;
  }

  @Override
  public int computeIncrement(HecTime time, double input, double potential)
  {
    // Only computeInfiltration on the soil store runs; time is not used and no layers are touched.
    this.soilStore.computeInfiltration(input, potential);
    return 0;
  }

  @Override
  public double getPrecipitation()
  {
    return this.soilStore.getSurfaceRunoff();
  }

  @Override
  public double getPercentImpervious()
  {
    return this.soilStore.getFieldCapacity();
  }

  @Override
  public double getInfiltrationRate()
  {
    return this.soilStore.getCurrentStorage();
  }

  @Override
  public double getDeficit() {
    return this.soilStore.getStorageCapacity();
  }

  @Override
  public double computeRate(double timeStep, double etRate) {
    Canopy canopy = selectInfiltration();
    Surface surface = selectPercolation();
    // Standalone form of the demand and tension-storage step limit in computeTimeStep, returning
    // the possibly shortened timeStep. Example: ET rate 0.2, step 2, field capacity 0.5, canopy
    // 0.3 and surface 0.1 give 0.4 + 1.0 - 0.4 = 1.0.
    double demand = etRate * timeStep + this.soilStore.getFieldCapacity() * timeStep - (canopy.getCurrentValue() + surface.getCurrentValue());

    if (demand < 0.0D) {
      demand = 0.0D;
    }
    // Shorten the step when the soil would drop below tension storage too quickly
    if ((this.soilStore.getStorageCapacity2() > 0.0D) && ((this.soilStore.getCurrentStorage() - demand) / this.soilStore.getStorageCapacity2() < 1.0D))
    {
      if (this.soilStore.getCurrentStorage() / this.soilStore.getStorageCapacity2() < 0.5D) {
        if (0.05D * this.soilStore.getStorageCapacity2() < demand)
          timeStep = timeStep / demand * (0.05D * this.soilStore.getStorageCapacity2());
      }
      else if (0.02D * this.soilStore.getStorageCapacity2() < demand) {
        timeStep = timeStep / demand * (0.02D * this.soilStore.getStorageCapacity2());
      }
    }

    return timeStep;
  }

  @Override
  public double getFraction(double value)
  {
    return this.soilStore.getRunoffRateFor(value);
  }

  public void updateSoilState(double etRate)
  {
    // Called by computeMaxStep before any limit is taken. The ET rate goes to soil setMaxStorage
    // and the soil factor to setWiltingPoint. Each counted layer then gets a factor from
    // computeGroundwaterFactor, which itself starts from that layer's current getFactor value.
    this.soilStore.setMaxStorage(etRate);
    double soilFactor = computeSoilFactor();
    this.soilStore.setWiltingPoint(soilFactor);

    int layerCount = getGroundwaterLayerCount();
    int layer = 0;
    for (int i = 0; i < layerCount; i++) {
      layer++;
      GroundwaterStore store = getGroundwaterStore(layer);
      store.setFactor(computeGroundwaterFactor(layer));
    }
  }

  protected double computeMaxStep(double etRate) {
    updateSoilState(etRate);

    // Takes the smallest of the canopy rate, the surface limit, the soil runoff rate and each
    // counted layer's limit, or largeValue when none is smaller. computeTimeStep then uses a
    // quarter of it.
    double maxStep = largeValue;

    double canopyStep = selectInfiltration().getRate(etRate);
    if (canopyStep < maxStep) maxStep = canopyStep;
    double surfaceStep = selectPercolation().getLimit(etRate);
    if (surfaceStep < maxStep) maxStep = surfaceStep;
    double soilStep = this.soilStore.getRunoffRate();
    if (soilStep < maxStep) maxStep = soilStep;

    int layerCount = getGroundwaterLayerCount();
    int layer = 0;
    for (int i = 0; i < layerCount; i++) {
      layer++;
      double layerStep = getGroundwaterStore(layer).getLimit();
      if (layerStep < maxStep) maxStep = layerStep;
    }

    return maxStep;
  }

  protected double computeSoilFactor()
  {
    // Soil percolation rate: field capacity times how full the soil is, times the room left in
    // layer 1 when a layer counts. Example: 0.5 × (75 / 150) × (1 - 20 / 50) = 0.15. Callers
    // multiply the result by the step. With no positive soil capacity, the store's initial storage
    // value, set from soilMaxInfiltration, is used instead.
    int layerCount = getGroundwaterLayerCount();
    double factor;
    if ((layerCount > 0) && (this.soilStore.getStorageCapacity() > 0.0D))
    {
      GroundwaterStore store = getGroundwaterStore(1);
      factor = this.soilStore.getFieldCapacity() * (this.soilStore.getCurrentStorage() / this.soilStore.getStorageCapacity()) * (1.0D - store.getCurrentStorage() / store.getStorageCapacity());
    }
    else
    {
      if (this.soilStore.getStorageCapacity() > 0.0D)
        factor = this.soilStore.getFieldCapacity() * (this.soilStore.getCurrentStorage() / this.soilStore.getStorageCapacity());
      else {
        factor = this.soilStore.getInitialStorage();
      }
    }
    return factor;
  }

  protected double computeGroundwaterFactor(int layer) {
    // Same shape for a layer: its factor times its fullness, times the room left in the layer
    // below when one is counted. The last counted layer has no lower term, so a factor of 0.4 with
    // 10 of 40 stored gives 0.1.
    GroundwaterStore store = getGroundwaterStore(layer);
    double factor;
    if (layer < getGroundwaterLayerCount())
    {
      GroundwaterStore lowerStore = getGroundwaterStore(layer + 1);
      factor = store.getFactor() * (store.getCurrentStorage() / store.getStorageCapacity()) * (1.0D - lowerStore.getCurrentStorage() / lowerStore.getStorageCapacity());
    }
    else
    {
      factor = store.getFactor() * (store.getCurrentStorage() / store.getStorageCapacity());
    }
    return factor;
  }

  /**
   * Fires the general notifyListeners first, then the detailed callback. The listener list is
   * copied under its lock and walked outside it, so callbacks can add or remove listeners. A
   * listener that is not a DetailedLossAdapter throws ClassCastException on the cast, which is
   * ignored, so it gets only the general notice. Each callback receives a new ParamValue built
   * from the current value.
   */
  private void notifyInitialSoilStorageChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.initialSoilStorage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onInitialSoilStorageChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Passes the new boolean directly; setSimultaneousPrecipEt calls this only after the flag
   * actually changed.
   */
  private void notifySimultaneousChanged()
  {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onSimultaneousChanged(this.simultaneousPrecipEt);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by both setInitialGw1Storage overloads with the layer 1 initial percent.
   */
  private void notifyInitialGw1Changed() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.initialGw1Storage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onInitialGw1Changed(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by both setInitialGw2Storage overloads with the layer 2 initial percent.
   */
  private void notifyInitialGw2Changed() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.initialGw2Storage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onInitialGw2Changed(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setSoilMaxStorage whether or not parsing succeeded.
   */
  private void notifySoilMaxStorageChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.soilMaxStorage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onSoilMaxStorageChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setSoilTensionStorage with the tension storage value.
   */
  private void notifySoilTensionChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.soilTensionStorage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onSoilTensionChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setSoilMaxInfiltration2, which the setSoilMaxInfiltration pair also reaches.
   */
  private void notifySoilMaxInfiltrationChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.soilMaxInfiltration);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onSoilMaxInfiltrationChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setSoilMaxPercolation with the percolation value.
   */
  private void notifySoilMaxPercolationChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.soilMaxPercolation);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onSoilMaxPercolationChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setGw1MaxStorage with layer 1 capacity.
   */
  private void notifyGw1MaxStorageChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.gw1MaxStorage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onGw1MaxStorageChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setGw1MaxPercolation.
   */
  private void notifyGw1MaxPercolationChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.gw1MaxPercolation);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onGw1MaxPercolationChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setGw1StorageCoefficient.
   */
  private void notifyGw1StorageCoefficientChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.gw1StorageCoefficient);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onGw1StorageCoefficientChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setGw2MaxStorage with layer 2 capacity.
   */
  private void notifyGw2MaxStorageChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.gw2MaxStorage);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onGw2MaxStorageChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setGw2MaxPercolation.
   */
  private void notifyGw2MaxPercolationChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.gw2MaxPercolation);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onGw2MaxPercolationChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Fired by setGw2StorageCoefficient.
   */
  private void notifyGw2StorageCoefficientChanged() {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    ParamValue value = new ParamValue(this.gw2StorageCoefficient);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onGw2StorageCoefficientChanged(value);
      }
      catch (ClassCastException ignored)
      {
      }
  }

  /**
   * Sends the index and its new value; setParameterFlags calls this only for indexes that changed.
   */
  private void notifyFlagChanged(int index)
  {
    notifyListeners();

    List list = null;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    }

    Iterator iterator = list.iterator();
    while (iterator.hasNext())
      try {
        ((DetailedLossAdapter)iterator.next()).onFlagChanged(index, this.parameterFlags[index]);
      }
      catch (ClassCastException ignored)
      {
      }
  }
}
