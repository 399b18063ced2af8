/*
 * Declares a loss method advanced interval by interval: set up with names and a time window,
 * seeded with starting state, stepped by computeIncrement, read through getters, and rolled back
 * through saveState and restoreState.
 */
package hms.model.basin.loss;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

/**
 * Per-step loss contract. In ScsLoss2, computeRetention must run before
 * computeIncrement(HecTime, ...), which uses the depth and capacity it sets.
 */
public abstract interface LossModel
{
  public abstract double getInfiltrationRate();

  public abstract double getDeficit();

  public abstract double getTotalLoss();

  public abstract double getLossIncrement();

  public abstract double getExcess();

  public abstract double getAbstractionDepth();

  public abstract double getRetentionCapacity();

  public abstract void setNames(String name, String fPart);

  public abstract void setTimeWindow(HecTime start, HecTime end, int interval);

  public abstract void setInterval(int interval);

  public abstract int getIntervalCount();

  /**
   * In ScsLoss2, true starts from the CumulativePrecip that setCumulativeProperties read, and
   * false starts from zero; with no initial abstraction set, the abstraction depth is 0.2 times
   * the capacity.
   */
  public abstract int computeRetention(boolean cumulative);

  public abstract int setCumulativeProperties(List properties);

  public abstract int writeSummary(PrintWriter out);

  public abstract int computeIncrement(double increment, double rate, double timeWeight);

  /**
   * In ScsLoss2 the loss is the precipitation increment minus the growth in SCS runoff: with
   * abstraction 10, capacity 50 and cumulative 10 to 20, runoff goes from 0 to 1.67, so the loss
   * is 8.33.
   */
  public abstract int computeIncrement(HecTime startTime, double interval, double cumulativeArea);

  public abstract double getPrecipitation();

  public abstract double getStorage();

  public abstract void resetTotals();

  public abstract void accumulate();

  public abstract void saveToArray();

  public abstract void saveState();

  public abstract void restoreState();

  public abstract void finishStep();

  public abstract boolean isEnabled();

  public abstract double computeRate(double first, double second);

  public abstract double getFraction(double value);

  public abstract double getPercentImpervious();

  public abstract void setDirty(boolean wet);
}
