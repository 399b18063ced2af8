/*
 * Adds precipitation-weighted sums of each cell's surface storage and increment to the base
 * accumulator and writes their averages over the base sum into the gridded surface's arrays:
 * initial cells feed cumulativeValues[0] through finish, and each step's cells feed slot i through
 * store.
 */
package hms.model.basin.surface;

import hms.model.basin.BasinElementState;

class GriddedCalculator extends SurfaceAccumulatorBase
{
	double weightedSum3;
	double weightedFSum;

	final GriddedSurface surface;
	GriddedCalculator(GriddedSurface surface)
	{
		super(surface);
		this.surface = surface;
	}
	@Override
	void accumulate(BasinElementState state)
	{
		super.accumulate(state);
		double precip = state.getWeight();
		weightedSum3 += state.getSurfaceStorage() * precip;
	}
	@Override
	void finish()
	{
		super.finish();
		surface.cumulativeValues[0] = weightedSum3 / sum;
	}

	@Override
	void reset()
	{
		super.reset();
		weightedSum3 = 0.0;
		weightedFSum = 0.0;
	}
	@Override
	void accumulateAll(BasinElementState state)
	{
		super.accumulateAll(state);
		double precip = state.getWeight();
		weightedSum3 += state.getSurfaceStorage() * precip;
		weightedFSum += state.getSurfaceIncrement() * precip;
	}
	@Override
	void store(int i)
	{
		super.store(i);
		surface.intervalValues[i] = weightedFSum / sum;
		// Slot i+1 holds storage at the end of step i, because slot 0 holds the initial value.
		surface.cumulativeValues[i+1] = weightedSum3 / sum;
	}

}
