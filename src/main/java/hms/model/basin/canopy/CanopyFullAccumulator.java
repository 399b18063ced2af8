package hms.model.basin.canopy;

import hms.model.basin.BasinElementState;

/**
 * Collects values from canopy at each step
 */
class CanopyFullAccumulator extends CanopyAccumulator2 {

  /**
   * Sums are weighted by each state's weight and divided by the base total, giving weight-averaged
   * values. If nothing was accumulated since reset, total is 0.0 and the results are NaN.
   */
  final StorageCanopy storageCanopy;
  double weightedSum, weightedLeft, weightedRight;

  CanopyFullAccumulator(StorageCanopy owner) {
    super(owner);
    storageCanopy = owner;
  }

  /**
   * Add in the state of the canopy object after it's computation at the current step
   *
   * @param state Basin's values
   */
  @Override
  void accumulate(BasinElementState state) {
    super.accumulate(state);
    double a = state.getWeight();
    // accumulate sums storage only; secondary and primary are summed only by accumulateAll.
    weightedSum += state.getCanopyStorage() * a;
  }

  /**
   * Compute weighted values into instantaneous storage series
   */
  @Override
  void finish() {
    super.finish();
    // Storage runs one index ahead of the per-step values. finish fills index 0, and store(k)
    // fills instantValues[k + 1], so store(0) writes instantValues[1].
    storageCanopy.instantValues[0] = weightedSum / total;
  }

  /**
   * Restart for a new execution cycle
   */
  @Override
  void reset() {
    super.reset();
    weightedSum = weightedLeft = weightedRight = 0.0;
  }

  /**
   * Helper for local execution
   *
   * @param state Current basin values
   */
  @Override
  void accumulateAll(BasinElementState state) {
    super.accumulateAll(state);
    double a = state.getWeight();
    weightedSum += state.getCanopyStorage() * a;
    weightedLeft += state.getCanopySecondary() * a;
    weightedRight += state.getCanopyPrimary() * a;
  }

  /**
   * Store results at destination index
   *
   * @param oneAhead Location in arrays
   */
  @Override
  void store(int oneAhead) {
    super.store(oneAhead);
    storageCanopy.secondaryValues[oneAhead] = weightedLeft / total;
    storageCanopy.primaryValues[oneAhead] = weightedRight / total;
    storageCanopy.instantValues[oneAhead + 1] = weightedSum / total;
  }
}
