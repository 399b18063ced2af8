package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

/**
 * Lists the grids of a gridded Priestley Taylor editor again whenever crop coefficient, solar
 * radiation or temperature grids are added, removed or renamed.
 */
class GridBinder extends GridKindWatcher<ComboPanel> {
	GridBinder(ComboPanel owner, ComboPanel target, DataSet grids) {
		super(target, grids);
	}

	@Override
	void changed(ComboPanel target, ParameterType2 type) {
		if (type.equals(ParameterType2.cropCoefficient))
			target.updateCropGrid();
		else if (type.equals(ParameterType2.solarRadiation))
			target.updateSolarGrid();
		else if (type.equals(ParameterType2.temperature))
			target.updateTempGrid();
	}
}
