package hms.model.basin.loss;

import hec.heclib.util.doubleContainer;

import hms.model.basin.LossStorage;
import hms.model.basin.StoreType;

import java.io.PrintWriter;

/**
 * One groundwater layer of soil moisture accounting, a linear reservoir: water percolating in from
 * above is stored up to the capacity, flows out laterally at storage over the storage coefficient
 * (hours) and percolates to the layer below at up to the rate given for the step. maxStorage holds
 * the layer's maximum percolation rate (mm/h) and initialValue its starting storage (mm).
 */
public class GroundwaterStore extends LossStorage
{
  private int index;
  private double coefficient;
  private double percolationRate;
  private boolean active;
  private double inflow;
  private double outflow;
  private double inflowSum;
  private double lateralSum;
  private double percolationSum;

  public GroundwaterStore()
  {
    super();
    this.coefficient = -3.4028234663852886E38D;
  }

  public GroundwaterStore(GroundwaterStore source)
  {
    super(source);
    this.index = source.index;
    this.coefficient = source.coefficient;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public void setCoefficientValue(double hours)
  {
    this.coefficient = hours;
  }

  @Override
  public StoreType getStorageType()
  {
    return StoreType.GroundwaterStore;
  }

  /**
   * Starts the layer for a run, from the storage read from a state record when fromState is true
   * and from the initial storage otherwise.
   */
  public void setActive(boolean fromState)
  {
    selectStorage(fromState);
    this.active = true;
  }

  public boolean isActive()
  {
    return this.active;
  }

  /** The names the elevation bands read a layer by: defined, storage, outflow and inflow. */
  public boolean isDefined()
  {
    return isActive();
  }

  public double getUpperValue()
  {
    return getCurrentStorage();
  }

  public double getMiddleValue()
  {
    return getValue();
  }

  public double getLowerValue()
  {
    return getInflow();
  }

  public void resetTotals()
  {
    this.inflowSum = 0.0D;
    this.lateralSum = 0.0D;
    this.percolationSum = 0.0D;
  }

  public void setInflow(double value)
  {
    this.inflow = value;
  }

  /** Inflow from above summed since resetTotals (mm). */
  public double getInflow()
  {
    return this.inflowSum;
  }

  /** Lateral outflow summed since resetTotals (mm). */
  public double getValue()
  {
    return this.lateralSum;
  }

  /** Percolation to the layer below summed since resetTotals (mm). */
  public double getRate()
  {
    return this.percolationSum;
  }

  /** Percolation to the layer below in the last step (mm). */
  public double getOutflow()
  {
    return this.outflow;
  }

  /** The maximum percolation rate (mm/h). */
  public double getFactor()
  {
    return this.maxStorage;
  }

  /** The percolation rate (mm/h) that bounds the next step in getLimit. */
  public void setFactor(double rate)
  {
    this.percolationRate = rate;
  }

  /**
   * Hours until the layer would empty at its present outflow rates; 1.0E308 when it is empty.
   */
  public double getLimit()
  {
    double rate = this.percolationRate;
    if (this.coefficient > 0.0D)
      rate += this.currentStorage / this.coefficient;
    if ((rate > 0.0D) && (this.currentStorage > 0.00254D))
      return this.currentStorage / rate;
    return DeficitConstantLoss3.getLargeValue();
  }

  /**
   * One step of the layer: input (mm) is added, lateral flow leaves at storage / coefficient over
   * the step, then up to percolationLimit (mm) percolates down. Storage above the capacity
   * percolates down as well, so no water is lost. percolated and lateral receive the two outflows
   * (mm).
   */
  public int computeStep(double input, double percolationLimit, doubleContainer percolated, double hours, doubleContainer lateral)
  {
    this.inflow = input;
    this.inflowSum += input;
    this.currentStorage += input;
    double flow = 0.0D;
    if ((this.coefficient > 0.0D) && (this.currentStorage > 0.0D)) {
      flow = this.currentStorage * (1.0D - Math.exp(-hours / this.coefficient));
    }
    this.currentStorage -= flow;
    double down = percolationLimit > 0.0D ? Math.min(percolationLimit, this.currentStorage) : 0.0D;
    if (down < 0.0D) {
      down = 0.0D;
    }
    this.currentStorage -= down;
    if ((this.storageCapacity >= 0.0D) && (this.currentStorage > this.storageCapacity)) {
      down += this.currentStorage - this.storageCapacity;
      this.currentStorage = this.storageCapacity;
    }
    this.outflow = down;
    this.lateralSum += flow;
    this.percolationSum += down;
    percolated.value = down;
    lateral.value = flow;
    return 0;
  }

  public int writeState(PrintWriter writer)
  {
    writer.println("    Groundwater Storage: " + Double.toString(this.currentStorage));
    return 0;
  }
}
