package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * Reloads the grid choices of a gridded temperature index editor when grids of their kinds are
 * added, removed or renamed.
 */
class GridListListener extends GridKindWatcher<GridTempIndexPanel> {
	GridListListener(GridTempIndexPanel owner, GridTempIndexPanel target, DataSet grids) {
		super(target, grids);
	}

	@Override
	void changed(GridTempIndexPanel target, ParameterType2 type) {
		if (type.equals(ParameterType2.temperature))
			target.reloadTempGridLater();
		else if (type.equals(ParameterType2.snowWaterEquivalent))
			target.reloadInitSweGridLater();
		else if (type.equals(ParameterType2.coldContent))
			target.reloadInitCcGridLater();
		else if (type.equals(ParameterType2.liquidWaterContent))
			target.reloadInitLiquidGridLater();
		else if (type.equals(ParameterType2.coldContentAti))
			target.reloadInitCcAtiGridLater();
		else if (type.equals(ParameterType2.meltRateAti))
			target.reloadInitMeltAtiGridLater();
	}
}
