package hms.model.basin.canopy;

import hms.model.basin.BasinElementState;

/**
 * Collects values from canopy at each step
 */
public class CanopyAccumulator2 {
  /**
   * Sum of state weights since the last reset, used by subclasses as the divisor for weighted
   * averages. finish and store do nothing at this level.
   */
  double total;
  final Canopy owner;

  protected CanopyAccumulator2(Canopy owner) {
    this.owner = owner;
  }

  /**
   * Add in the state of the canopy object after it's computation at the current step
   *
   * @param state Basin's values
   */
  void accumulate(BasinElementState state) {
    // Both accumulate methods add the same weight; subclasses differ in which values they sum.
    total += state.getWeight();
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
    total = 0.0;
  }

  /**
   * Helper for local execution
   *
   * @param state Current basin values
   */
  void accumulateAll(BasinElementState state) {
    total += state.getWeight();
  }

  /**
   * Store results at destination index
   *
   * @param oneAhead Location in arrays
   */
  void store(int oneAhead) {
  }
}
