package hms.gui.basin;

import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * Lists the grids of a gridded Priestley Taylor editor again whenever crop coefficient, solar
 * radiation or temperature grids are added, removed or renamed.
 */
class GridBinder extends AbstractDataHandler {
	final ComboPanel owner;
	private ComboPanel target;

	GridBinder(ComboPanel owner, ComboPanel target, DataSet grids) {
		super(grids);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void dispose() {
		super.dispose();
		target = null;
	}

	private void changed(DataItem item) {
		try {
			ParameterType2 type = item.getParameterType();
			if (type.equals(ParameterType2.cropCoefficient))
				target.updateCropGrid();
			else if (type.equals(ParameterType2.solarRadiation))
				target.updateSolarGrid();
			else if (type.equals(ParameterType2.temperature))
				target.updateTempGrid();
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
