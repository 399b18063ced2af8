package hms.model.basin.canopy;

import hec.heclib.util.HecTime;

import hms.model.basin.Subbasin2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Canopy that holds and computes nothing
 */
public class NullCanopy extends Canopy {

  /**
   * Never changed here, so getInitialValue always returns 0.0.
   */
  private double initialValue = 0.0;

  public NullCanopy(Subbasin2 forBasin) {
    super(forBasin);
    method = null;
    // The base accumulator only sums weights; this canopy has no arrays for it to fill.
    accumulator = new CanopyAccumulator2(this);
  }

  /**
   * Initialize a new canopy from another instance
   *
   * @param toDuplicate Has parameters to copy
   */
  public NullCanopy(NullCanopy toDuplicate, Subbasin2 owner) {
    super(toDuplicate, owner);
    method = null;
    accumulator = new CanopyAccumulator2(this);
  }

  @Override
  public CanopyType getMethod() {
    return CanopyType.NONE;
  }

  @Override
  public void clearSeries() {
    // Replaces the accumulator rather than zeroing it; the new one starts with total 0.0.
    accumulator = new CanopyAccumulator2(this);
  }

  @Override
  public List getTimeSeriesList() {
    return new ArrayList();
  }

  @Override
  public int checkParameters() {
    return 0;
  }

  @Override
  public void copyParameters(Canopy canopy) {
    // empty
  }

  @Override
  public void setUnitSystem(int unitSystem) {
    // not used
  }

  @Override
  public void setPrecision(int newVal) {
    // not used
  }

  @Override
  public void readSettings(List commands) {
  }

  /**
   * Overrides the base so nothing is printed for this canopy.
   */
  @Override
  public int writeSummary(PrintWriter printTo) {
    return 0;
  }

  @Override
  public int readProperties(List properties) {
    // none to interpret
    return 0;
  }

  /**
   * Clears the current value
   *
   * @param recalc Not used
   * @return Number of problems discovered
   */
  @Override
  public int updateStorage(boolean recalc) {
    currentValue = 0.0;
    return 0;
  }

  @Override
  public void setNames(String bPart, String fPart) {
    // not used
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int interval) {
    // not used
  }

  /**
   * Test the current level for underflow conditions
   */
  @Override
  public void checkHeight() {
    // noop
  }

  /**
   * Implementation only records the inputs
   *
   * @param Pn      Previous value for precipitation
   * @param P3      New precipitation value
   * @param deficit Remaining amount for losses
   * @return Number of issues discovered
   */
  @Override
  public int computeStep(double Pn, double P3, double deficit) {
    // Precipitation and deficit are recorded unchanged; limitI and the current value are always
    // 0.0.
    limitH = P3;
    limitI = 0.0;
    limitJ = deficit;
    currentValue = 0.0;
    return 0;
  }

  /**
   *
   * @return Infinite flow
   */
  @Override
  public double getRate(double toss) {
    // An infinite rate sets no limit.
    return Double.POSITIVE_INFINITY;
  }

  @Override
  public double getInitialValue() {
    return initialValue;
  }

  @Override
  public double getLimitRate() {
    return 0.0;
  }

  @Override
  public double getLoss() {
    return 0.0;
  }

  @Override
  public void validate() {
    // not used
  }

  @Override
  public void writeOutput() {
    // not used
  }

  @Override
  public void storeStep() {
    // not used
  }
}
