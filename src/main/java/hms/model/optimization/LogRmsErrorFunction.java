package hms.model.optimization;

import hec.heclib.util.doubleArrayContainer;

public class LogRmsErrorFunction extends ObjectiveFunction3 {

  public LogRmsErrorFunction() {
  }

  /**
   * Compute the root mean square of the differences between the base-10
   * logarithms of simulated and observed values. Returns -Float.MAX_VALUE if
   * no observed values are present in the index range.
   *
   * @return double
   */
  @Override
  public double evaluate() {
    doubleArrayContainer modA = new doubleArrayContainer();
    computed.reset();
    computed.read(modA);
    doubleArrayContainer gageA = new doubleArrayContainer();
    observed.reset();
    observed.read(gageA);
    int begin = getStartIndex();
    int end = getEndIndex();
    double result = 0.0;
    int countedVals = 0;
    for (int i = begin; i <= end; i++) {
      // -Float.MAX_VALUE marks a missing observation. Such indices are skipped and excluded from
      // the count.
      if (gageA.array[i] != -Float.MAX_VALUE) {
        // Example: simulated 100 against observed 10 gives diff 1. A zero or negative value makes
        // log10 return -Infinity or NaN, which then carries into the result.
        double diff = Math.log10(modA.array[i])-Math.log10(gageA.array[i]);
        result = result + diff*diff;
        countedVals++;
      }
    }
    if (countedVals > 0) {
      result = Math.sqrt(result/(double)countedVals);
    }
    else {
      result = -Float.MAX_VALUE;
    }
    return result;
  }

  @Override
  public ObjectiveFunctionType getType() {
    return ObjectiveFunctionType.SUM_SQUARED_LOGS;
  }

}
