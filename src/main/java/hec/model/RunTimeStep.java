/*
 * Pairs a RunTimeWindow with a step index to give that step's time and length, with fallbacks when
 * no window is set.
 */
package hec.model;

import hec.heclib.util.HecTime;

/**
   Simple object to describe a step
 */

public class RunTimeStep {

  public RunTimeWindow rtw;
  public int step;

  public int getTimeStepSeconds() {
    if (rtw == null) return 1;
    else return rtw.getTimeStepSeconds();
  }

  public HecTime getHecTime() {
    if (rtw == null) return null;
    else return rtw.getTimeAtStep(step);
  }
}
