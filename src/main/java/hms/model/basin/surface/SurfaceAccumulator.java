/*
 * Averages each cell's surface storage and outflow, weighted by the cell weight, into the owner's
 * series; the weight total sum comes from the base class.
 */
package hms.model.basin.surface;

import hms.model.basin.BasinElementState;

class SurfaceAccumulator extends SurfaceAccumulatorBase {

  final SurfaceStorage storageSurface;
  double weightedSum2, weightedRate;

  SurfaceAccumulator(SurfaceStorage owner) {
    super(owner);
    storageSurface = owner;
  }

  @Override
  void accumulate(BasinElementState state) {
    super.accumulate(state);
    double a = state.getWeight();
    weightedSum2 += state.getSurfaceStorage() * a;
  }

  @Override
  void finish() {
    super.finish();
    storageSurface.storageValues[0] = weightedSum2 / sum;
  }

  @Override
  void reset() {
    super.reset();
    weightedSum2 = weightedRate = 0.0;
  }

  @Override
  void accumulateAll(BasinElementState state) {
    super.accumulateAll(state);
    double a = state.getWeight();
    weightedSum2 += state.getSurfaceStorage() * a;
    weightedRate += state.getSurfaceOutflow() * a;
  }

  @Override
  void store(int oneAhead) {
    super.store(oneAhead);
    storageSurface.outflowSeries[oneAhead] = weightedRate / sum;
    // Storage is written one slot ahead because slot 0 holds the starting value; weights 1 and 3
    // with storages 2 and 6 give (2+18)/4 = 5.
    storageSurface.storageValues[oneAhead + 1] = weightedSum2 / sum;
  }
}
