package hms.gui.basin;

import hms.model.data.ParameterType2;
import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;

/**
 * Reloads the grid choices of a gridded temperature index editor when grids of their kinds are
 * added, removed or renamed.
 */
class GridListListener extends AbstractDataHandler {
	final GridTempIndexPanel owner;
	private GridTempIndexPanel target;

	GridListListener(GridTempIndexPanel owner, GridTempIndexPanel target, DataSet grids) {
		super(grids);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed(DataItem item) {
		try {
			ParameterType2 type = item.getParameterType();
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
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void addItem(DataItem item) {
		changed(item);
	}

	@Override
	public void removeItem(DataItem item) {
		changed(item);
	}

	@Override
	public void addNamedItem(String oldName, DataItem item) {
		changed(item);
	}
}
