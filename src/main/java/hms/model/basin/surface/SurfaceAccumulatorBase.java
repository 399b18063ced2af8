package hms.model.basin.surface;

import hms.model.basin.BasinElementState;

/**
 * Base for collection box that accepts values from last run step of a surface implementation
 */
public class SurfaceAccumulatorBase {
  /**
   * sum is the total weight and weightedSum the weighted excess. Only accumulateAll adds excess,
   * so after accumulate alone store writes 0.0, or NaN if sum is 0.
   */
  double sum, weightedSum;
  final Surface owner;

  protected SurfaceAccumulatorBase(Surface owner) {
    this.owner = owner;
  }

  /**
   * Add in the state of the surface object after it's computation at the current step
   *
   * @param state Basin's values
   */
  void accumulate(BasinElementState state) {
    double a = state.getWeight();
    sum += a;
  }

  /**
   * Compute weighted values into instantaneous storage series
   */
  void finish() {
  }

  /**
   * Restart for a new execution cycle
   */
  void reset() {
    sum = weightedSum = 0.0;
  }

  /**
   * Helper for local execution
   *
   * @param state Current basin values
   */
  void accumulateAll(BasinElementState state) {
    double a = state.getWeight();
    sum += a;
    weightedSum += state.getSurfaceExcess() * a;
  }

  /**
   * Store results at destination index
   *
   * @param oneAhead Location in arrays
   */
  void store(int oneAhead) {
    // For example, weights 1 and 3 with excess 2.0 and 4.0 give (2 + 12) / 4 = 3.5.
    owner.stepValues[oneAhead] = weightedSum / sum;
  }
}
