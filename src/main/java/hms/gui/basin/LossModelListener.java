/*
 * Relays the changes of a gridded deficit constant loss to its editor. A changed grid name calls
 * the matching sync method with false, and a changed scale calls the matching ratio update. detach
 * also clears the target, so a callback that arrives later throws a NullPointerException, which
 * each handler catches and drops.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.loss.DeficitConstantLoss;
import hms.model.basin.loss.GriddedDeficitObserver;

/**
 * Shows the changes of a gridded deficit constant loss in its editor: grid names and ratios are
 * queued for the event thread.
 */
class LossModelListener extends GriddedDeficitObserver {
	private BasinLossPanel target;

	LossModelListener(BasinLossPanel owner, BasinLossPanel target, DeficitConstantLoss loss) {
		super(loss);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	@Override
	public void onInitialDeficitChanged(String grid) {
		try {
			// false marks a plain model change. MaxGridRefreshTask passes true only after it has
			// reloaded the grid choices.
			target.syncInitialGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onMaximumDeficitChanged(String grid) {
		try {
			target.syncMaxGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onConstantRateChanged(String grid) {
		try {
			target.syncConstGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onImperviousAreaChanged(String grid) {
		try {
			target.syncImpAreaGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onInitialScaleChanged(ParamValue scale) {
		try {
			// The ratio handlers take the scale argument but ignore it; the editor reads its value
			// itself.
			target.updateInitialRatioLater();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onMaximumScaleChanged(ParamValue scale) {
		try {
			target.updateMaxRatioLater();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onConstantScaleChanged(ParamValue scale) {
		try {
			target.updateConstRatioLater();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onImperviousScaleChanged(ParamValue scale) {
		try {
			target.updateImpRatioLater();
		} catch (NullPointerException e) {
		}
	}
}
