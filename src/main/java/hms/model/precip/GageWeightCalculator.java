package hms.model.precip;

import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.GroupListener;

/**
 * Watches the gages of a weighted-gages method: any change to the gages makes the weighted
 * series of the subbasins stale.
 */
class GageWeightCalculator extends GroupListener {
	private WeightedGagesMethod target;
	final WeightedGagesMethod owner;

	public GageWeightCalculator(WeightedGagesMethod owner, WeightedGagesMethod target, ElementGroup gages) {
		super(gages);
		this.owner = owner;
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	private void recompute() {
		if (target != null) {
			target.setNeedsCompute(true);
		}
	}

	@Override
	public void onElementAdded(Gage2 gage) {
		recompute();
	}

	@Override
	public void onElementRemoved(Gage2 gage) {
		recompute();
	}

	@Override
	public void onElementModified(Gage2 gage) {
		recompute();
	}

	@Override
	public void onElementUpdated(Gage2 gage) {
		recompute();
	}

	@Override
	public void onElementChanged(Gage2 gage) {
		recompute();
	}
}
