package hms.model.basin.surface;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Surface storage with a maximum capacity
 */
public class SurfaceStorage extends Surface {

  /**
   * Initial storage parameter (%)
   */
  private ParamValue initialPercentTable;

  /**
   * Maximum storage parameter (in)
   */
  private ParamValue maxStorageTable;

  /**
   * Storage value read from records (in)
   */
  private double parsedStorage;

  /**
   * Adjusts basin storage computations
   */
  protected double areaFactor;

  /**
   * Applies user's volume factor (dimensionless)
   */
  protected double volumeFactor;

  /**
   * Actual limit for this element (in)
   */
  private double maxStorage;

  /**
   * Writer for cumulative results (per-cum)
   */
  private HmsTimeSeries perCumSeries = new HmsTimeSeries();

  /**
   * Writer for instantaneous results (inst-val)
   */
  private HmsTimeSeries instValSeries = new HmsTimeSeries();

  /**
   * Outflow values of each step (in)
   */
  double[] outflowSeries;

  /**
   * Outflow accumulated in the current step (in)
   */
  private double outflowSum;

  /**
   * Storage at each step boundary (in)
   */
  double[] storageValues;

  /**
   * Factors start at 1.0, so computeMaxStorage uses the parameters unscaled.
   */
  public SurfaceStorage(Subbasin2 forBasin) {
    super(forBasin);
    int sys = basinContext.getUnitSystem();
    initialPercentTable = new ParamValue(ParameterType2.SURFACE_PERCENT_CAPACITY, sys);
    maxStorageTable = new ParamValue(ParameterType2.SMA_SURFACE_STORAGE, sys);
    areaFactor = 1.0;
    volumeFactor = 1.0;
  }

  /**
   * Restore settings state from prototype object
   *
   * @param duplicate   Same implemented type
   * @param viaInstance Where it will operate
   */
  public SurfaceStorage(SurfaceStorage duplicate, Subbasin2 viaInstance) {
    super(duplicate, viaInstance);
    initialPercentTable = new ParamValue(duplicate.initialPercentTable);
    maxStorageTable = new ParamValue(duplicate.maxStorageTable);
    // Factors are reset to 1.0 rather than taken from the duplicate.
    areaFactor = 1.0;
    volumeFactor = 1.0;
  }

  /**
   * Describes which surface technique this is
   *
   * @return Expected identifier
   */
  @Override
  public SurfaceType getMethod() {
    return SurfaceType.SMA;
  }

  /**
   * @see Surface#createCalculator()
   */
  @Override
  public void clearSeries() {
    calculator = new SurfaceAccumulator(this);
  }

  /**
   * Create time series containers for output
   *
   * @return The empty container
   */
  @Override
  public List getTimeSeriesList() {
    List series = new ArrayList();
    HmsTimeSeries loss = new HmsTimeSeries(perCumSeries);
    loss.setType(DataDescriptor.fromCode(45));
    series.add(loss);
    HmsTimeSeries surface = new HmsTimeSeries(instValSeries);
    surface.setType(DataDescriptor.fromCode(39));
    series.add(surface);
    return series;
  }

  /**
   * Update the maximum for the objects limit
   */
  public void computeMaxStorage() {
    // volumeFactor scales the cap, while areaFactor scales only the initial value. For example, a
    // maximum of 2.0 with volumeFactor 1.5 gives maxStorage 3.0, and 40 percent initial gives 0.01
    // * 40 * 3.0 = 1.2.
    maxStorage = maxStorageTable.getMetricValue().value() * volumeFactor;
    currentValue = 0.01 * initialPercentTable.getDoubleValue() * maxStorage * areaFactor;
  }

  /**
   * Called before each simulation
   *
   * @param forSimulation When true, restore from stored value
   * @return Number of user errors
   */
  @Override
  public int prepare(boolean forSimulation) {
    // Always recomputes first. For a simulation, the start value is then replaced by
    // parsedStorage, which stays 0.0 if no SurfaceStorage record was read.
    computeMaxStorage();
    if (forSimulation) {
      currentValue = parsedStorage;
    }
    return 0;
  }

  /**
   * Apply water from the current step
   *
   * @param time Step time
   * @param dtMin Value passed to the loss method
   * @param currentStep Water to be applied
   * @param nextStep Amount that may be taken from storage
   * @return Negative when the loss method fails
   */
  @Override
  public int advance(HecTime time, double dtMin, double currentStep, double nextStep) {
    double saturation = dataContext.getStorage();
    stepIncrement = 0.0;
    baseValue = 0.0;
    double Sk;
    // With zero capacity, everything left after losses passes through as excess; nothing is stored
    // or drawn from storage.
    if (maxStorage == 0.0) { // shortcut for zero element
      Sk = currentStep;
      int result = dataContext.computeIncrement(time, dtMin, Sk);
      if (result < 0) {
        return result;
      }
      Sk -= dataContext.getPrecipitation();
      if (Sk > 0.0) {
        stepIncrement = Sk;
      }
      if (saturation > 0.0) {
        // Blends raw input with excess by the impervious fraction. For example, saturation 0.2,
        // currentStep 1.0 and stepIncrement 0.5 give 0.2 * 1.0 + 0.8 * 0.5 = 0.6.
        stepIncrement = saturation * currentStep + (1.0d - saturation) * stepIncrement;
      }
      baseValue = 0.0;
      inflowValue = nextStep;
      return 0;
    }
    // When dirty and missing values are not ignored, storage is not drawn on and all of nextStep
    // stays as inflowValue.
    if (dirty && !ignoreMissing) {
      inflowValue = nextStep;
    } else {
      if (nextStep > 0.0) {
        // Draws from storage up to nextStep. For example, storage 0.3 and nextStep 0.5 give
        // baseValue 0.3, storage 0.0 and inflowValue 0.2.
        if (currentValue > nextStep) {
          baseValue = nextStep;
          currentValue -= baseValue;
          inflowValue = 0.0;
        } else {
          baseValue = currentValue;
          currentValue = 0.0;
          inflowValue = nextStep - baseValue;
        }
      } else {
        inflowValue = 0.0;
      }
    }
    // Loss is computed on storage plus new water. A negative result returns at once, leaving
    // currentValue as already drawn down.
    Sk = currentValue + currentStep;
    int result = dataContext.computeIncrement(time, dtMin, Sk);
    if (result < 0) {
      return result;
    }
    Sk -= dataContext.getPrecipitation();
    // Water above maxStorage becomes excess. A non-positive remainder empties storage and leaves
    // stepIncrement at 0.0.
    if (Sk > 0.0) {
      if (Sk > maxStorage) {
        stepIncrement = Sk - maxStorage;
        currentValue = maxStorage;
      } else {
        stepIncrement = 0.0;
        currentValue = Sk;
      }
    } else {
      currentValue = 0.0;
    }
    if (saturation > 0.0) {
      stepIncrement = saturation * currentStep + (1.0d - saturation) * stepIncrement;
    }
    return 0;
  }

  /**
   * reset before a computation step
   */
  @Override
  public void beginStep() {
    // beginStep, accumulateStep and recordStep run in that order each step.
    stepTotal = 0.0;
    outflowSum = 0.0;
  }

  /**
   * Add values after a completed step
   */
  @Override
  public void accumulateStep() {
    stepTotal += stepIncrement;
    outflowSum += baseValue;
  }

  /**
   * Save values from the current step
   */
  @Override
  public void recordStep() {
    // Storage is recorded one index ahead of step totals. Once stepIndex reaches stepCount,
    // another call throws ArrayIndexOutOfBoundsException unless allocateValues resets it.
    stepValues[stepIndex] = stepTotal;
    outflowSeries[stepIndex] = outflowSum;
    storageValues[stepIndex + 1] = currentValue;
    stepIndex ++;
  }

  /**
   * Access for variable representing the outflow generated from this storage.
   */
  @Override
  public double getFlow() {
    return outflowSum;
  }

  @Override
  public void allocateValues(int size) {
    // Storage holds stepCount + 1 entries. Index 0 takes currentValue at this moment, so calling
    // after prepare records the start value.
    stepCount = size;
    stepValues = new double[stepCount];
    outflowSeries = new double[stepCount];
    storageValues = new double[stepCount + 1];
    storageValues[0] = currentValue;
    stepIndex = 0;
  }

  /**
   * Ensure the settings which describe the control behavior are valid for computations
   *
   * @return Number of user errors detected
   */
  @Override
  public int checkParameters() {
    int result = 0;
    Object[] args = new Object[1];
    args[0] = basinContext.getName();
    // Each parameter reports either missing or out of range, never both, so the result is 0 to 2.
    if (!initialPercentTable.isDefined()) {
      ErrorProcessor.notifyError(43040, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      result++;
    } else if (initialPercentTable.checkRange() != 0) {
      ErrorProcessor.notifyError(43041, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      result++;
    }
    if (!maxStorageTable.isDefined()) {
      ErrorProcessor.notifyError(43042, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      result++;
    } else if (maxStorageTable.checkRange() != 0) {
      ErrorProcessor.notifyError(43043, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      result++;
    }
    return result;
  }

  @Override
  public synchronized void setUnitSystem(int newSystem) {
    initialPercentTable.setUnitSystem(newSystem);
    maxStorageTable.setUnitSystem(newSystem);
  }

  /**
   * Copy settings from other implementation
   *
   * @param other Same type
   */
  @Override
  public synchronized void copyParameters(Surface other) {
    // Other surface types are ignored without error.
    if (other instanceof SurfaceStorage) {
      SurfaceStorage otherStorage = (SurfaceStorage) other;
      initialPercentTable.copyFrom(otherStorage.initialPercentTable);
      maxStorageTable.copyFrom(otherStorage.maxStorageTable);
    }
  }

  @Override
  public int writeSummary(PrintWriter printTo) {
    super.writeSummary(printTo);
    printTo.println("    Surface Storage: " + Double.toString(currentValue));
    printTo.println("  End Surface:");
    return 0;
  }

  @Override
  public int prepareRecords(List lines) {
    // Skips records already used and marks each one it consumes. Scanning stops at the first
    // unused EndSurface. A malformed number throws NumberFormatException.
    int count = lines.size();
    for (int k = 0; k < count; k++) {
      ParameterEntry rc = (ParameterEntry) lines.get(k);
      if (rc.processed) {
        continue;
      }
      if (rc.key.equalsIgnoreCase("SurfaceStorage")) {
        parsedStorage = Double.parseDouble(rc.value);
        rc.processed = true;
      } else if (rc.key.equalsIgnoreCase("EndSurface")) {
        rc.processed = true;
        break;
      }
    }
    return 0;
  }

  @Override
  public synchronized int writeParameters(PrintWriter printTo) {
    super.writeParameters(printTo);
    if (initialPercentTable.isDefined()) {
      printTo.println("     Initial Surface Storage Percent: " + initialPercentTable.format(3));
    }
    if (maxStorageTable.isDefined()) {
      printTo.println("     Surface Maximum Storage: " + maxStorageTable.format(3));
    }
    printTo.println("     End Surface:");
    return 0;
  }

  @Override
  public void readRecords(List lines) {
    // One parser is reused for both keys; the setters notify listeners only when a value differs.
    ParamValue arg = new ParamValue();
    arg.setParseMode(3);
    int count = lines.size();
    for (int k = 0; k < count; k++) {
      ParameterEntry rc = (ParameterEntry) lines.get(k);
      if (rc.processed) {
        continue;
      }
      if (rc.key.equalsIgnoreCase("InitialSurfaceStoragePercent")) {
        rc.processed = true;
        arg.parseValue(rc.value);
        setInitialStorage(arg.getHecValue());
      } else if (rc.key.equalsIgnoreCase("SurfaceMaximumStorage")) {
        rc.processed = true;
        arg.parseValue(rc.value);
        setMaxStorage(arg.getHecValue());
      } else if (rc.key.equalsIgnoreCase("EndSurface")) {
        rc.processed = true;
        break;
      }
    }
  }

  /**
   * Set up containers to write data
   *
   * @param basePart  The B part of the element
   * @param suffixPad A user's F part data
   */
  @Override
  public void setNames(String basePart, String suffixPad) {
    super.setNames(basePart, suffixPad);
    String modifiedA = basePart;
    // Surfaces 1 and 2 get "-1" or "-2" appended to the B part so two surfaces of one element
    // write distinct paths. Other numbers use the B part as is.
    if (surfaceNumber == 1) {
      modifiedA = modifiedA.concat("-1");
    } else if (surfaceNumber == 2) {
      modifiedA = modifiedA.concat("-2");
    }
    perCumSeries.setBPart(modifiedA);
    perCumSeries.setCPart(ModelSettings.getSurfaceOutflowCPart());
    perCumSeries.setFPart(suffixPad);
    perCumSeries.setType("PER-CUM ");
    instValSeries.setBPart(modifiedA);
    instValSeries.setCPart(ModelSettings.getSurfaceStorageCPart());
    instValSeries.setFPart(suffixPad);
    instValSeries.setType("INST-VAL");
  }

  @Override
  public void writeOutput() {
    super.writeOutput();
    perCumSeries.setLocalUnitSystem(basinContext.getUnitSystem());
    instValSeries.setLocalUnitSystem(basinContext.getUnitSystem());
    // Unit system 2 writes the values as they are and labels them MM. Any other system converts
    // both arrays in place and labels them IN. The arrays are nulled afterwards, so each
    // allocateValues supports one write.
    if (basinContext.getUnitSystem() != 2) {
      HecDataConversion.convertDoubleUnits(outflowSeries, stepCount, 101, 201);
      HecDataConversion.convertDoubleUnits(storageValues, stepCount + 1, 101, 201);
      perCumSeries.setUnits("IN");
      instValSeries.setUnits("IN");
    } else {
      perCumSeries.setUnits("MM");
      instValSeries.setUnits("MM");
    }
    perCumSeries.setStoreDoubles(true);
    perCumSeries.write(outflowSeries, stepCount, true);
    outflowSeries = null;
    instValSeries.setStoreDoubles(true);
    instValSeries.write(storageValues, stepCount + 1, true);
    storageValues = null;
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int interval) {
    super.setTimeWindow(start, end, interval);
    // Cumulative values start one interval after start, each belonging to the end of its step.
    // Instantaneous values start at start itself and have one more entry.
    HecTime nextMonth = new HecTime(start);
    nextMonth.addMinutes(interval);
    perCumSeries.setStartTime(nextMonth);
    perCumSeries.setEndTime(end);
    perCumSeries.setInterval(interval);
    perCumSeries.resetArrayTime();
    instValSeries.setStartTime(start);
    instValSeries.setEndTime(end);
    instValSeries.setInterval(interval);
    instValSeries.resetArrayTime();
  }

  /**
   * Time until storage is emptied at the given rate
   *
   * @param precipRate Rate added to the loss rate
   * @return Infinite when storage is nearly empty or the rate is not positive
   */
  @Override
  public double getLimit(double precipRate) {
    double result = Double.POSITIVE_INFINITY;
    // The loss rate is added to the given rate, and storage at or below 0.00254 counts as empty.
    // For example, storage 1.0 at a total rate of 0.5 gives 2.0.
    precipRate += dataContext.getInfiltrationRate();
    if (precipRate > 0.0) {
      if (currentValue > 0.00254) {
        result = currentValue / precipRate;
      }
    }
    return result;
  }

  /**
   * Find out how much water this storage can hold
   *
   * @return Maximum depth (in)
   */
  @Override
  public double getAccumulatedValue() {
    return maxStorage;
  }

  /**
   * Set an alternate value for the initial storage (percent)
   *
   * @param newSetting The raw form of the specification
   * @return Classic result code
   */
  public synchronized int setInitialStorage(String newSetting) {
    // Text equal to the current value, ignoring case, returns 0 without parsing or notifying.
    // Otherwise listeners are notified even when parsing reports an error.
    if (initialPercentTable.toString().compareToIgnoreCase(newSetting) == 0) {
      return 0;
    }
    int err = initialPercentTable.parseValue(newSetting);
    notifyStorageChanged();
    return err;
  }

  /**
   * Set an alternate value for the initial storage
   *
   * @param newSetting already in proper units
   * @return Classic result code
   */
  public synchronized int setInitialStorage(HecDouble newSetting) {
    if (initialPercentTable.getHecValue().equals(newSetting)) {
      return 0;
    }
    int result = initialPercentTable.setHecValue(newSetting);
    notifyStorageChanged();
    return result;
  }

  /**
   * Find out the current initial storage parameter
   *
   * @return Value (%)
   */
  public synchronized ParamValue getInitialStorage() {
    return new ParamValue(initialPercentTable);
  }

  /**
   * Set an alternate value for the surface maximum storage
   *
   * @param newSetting String representation
   * @return Classic result code
   */
  public synchronized int setMaxStorage(String newSetting) {
    if (maxStorageTable.toString().compareToIgnoreCase(newSetting) == 0) {
      return 0;
    }
    int err = maxStorageTable.parseValue(newSetting);
    // maxStorage tracks the parameter unscaled; volumeFactor is applied only by computeMaxStorage.
    // An undefined parameter gives 0.0, which advance treats as pass-through.
    if (maxStorageTable.isDefined()) {
      maxStorage = maxStorageTable.getMetricValue().value();
    } else {
      maxStorage = 0.0;
    }
    notifyMaxChanged();
    return err;
  }

  /**
   * Set an alternate value for the surface maximum storage
   *
   * @param newSetting Already in proper units
   * @return Classic result code
   */
  public synchronized int setMaxStorage(HecDouble newSetting) {
    if (maxStorageTable.getHecValue().equals(newSetting)) {
      return 0;
    }
    int result = maxStorageTable.setHecValue(newSetting);
    if (maxStorageTable.isDefined()) {
      maxStorage = maxStorageTable.getMetricValue().value();
    } else {
      maxStorage = 0.0;
    }
    notifyMaxChanged();
    return result;
  }

  /**
   * Accessor for the surface max storage setting
   *
   * @return Current ParamValue
   */
  public synchronized ParamValue getMaxStorageTable() {
    return new ParamValue(maxStorageTable);
  }

  /**
   * Access for the user's area factor
   *
   * @param newFactor (dimensionless)
   */
  public void setAreaFactor(double newFactor) {
    // Factors take effect at the next computeMaxStorage; marking the basin dirty is the only
    // notification.
    areaFactor = newFactor;
    basinContext.setNeedsUpdate(true);
  }

  /**
   * Access for the user's volume factor
   *
   * @param newFactor (dimensionless)
   */
  public void setVolumeFactor(double newFactor) {
    volumeFactor = newFactor;
    basinContext.setNeedsUpdate(true);
  }

  /**
   * Update user interfaces when setting change
   */
  private void notifyStorageChanged() {
    // Listeners are copied under the lock and called outside it. Those that are not SurfaceAdapter
    // are skipped through the caught ClassCastException but still receive notifyListeners above.
    // Each adapter gets a new ParamValue, not the field.
    notifyListeners();
    List list = null;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParamValue newSetting = new ParamValue(initialPercentTable);
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      try {
        SurfaceAdapter listener = (SurfaceAdapter) it.next();
        listener.onStorageUpdated(newSetting);
      } catch (ClassCastException cce) { /* this is ok */ }
    }
  }

  /**
   * Update user interfaces when setting change
   */
  private void notifyMaxChanged() {
    notifyListeners();
    List list = null;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParamValue newSetting = new ParamValue(maxStorageTable);
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      try {
        SurfaceAdapter listener = (SurfaceAdapter) it.next();
        listener.onStorageReset(newSetting);
      } catch (ClassCastException cce) { /* this is ok */ }
    }
  }
}
