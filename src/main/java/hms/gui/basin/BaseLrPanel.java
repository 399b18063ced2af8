package hms.gui.basin;

import hms.Answer;
import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.LayerType;
import hms.model.basin.baseflow.ParameterSet;
import hms.model.basin.baseflow.SmaBaseflow;

/**
 * Editor of a subbasin's linear reservoir baseflow: for each of the two groundwater layers the
 * initial discharge (per area when the layer gives it so), the storage coefficient and the number
 * of reservoirs. The second layer is added when a value is given for it.
 */
public class BaseLrPanel extends FormElementPanel {
	protected SmaBaseflow baseflow;

	public BaseLrPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		baseflow = (SmaBaseflow) subbasin.getBaseflow();
		buildForm(new String[] { "BLR_GW1_Init", "BLR_GW1_Coef", "BLR_GW1_Res", "BLR_GW2_Init", "BLR_GW2_Coef",
				"BLR_GW2_Res" });
	}

	protected ParamValue value(int row) {
		ParameterSet layer = (ParameterSet) baseflow.getLayer(row / 3 + 1);
		if (layer == null)
			return null;
		switch (row % 3) {
		case 0:
			return layer.getDischargeFlag().matches(Answer.YES) ? layer.getDischargePerArea() : layer.getDischarge();
		case 1:
			return layer.getCoefficient();
		default:
			return layer.getCount();
		}
	}

	protected int store(int row, String text) {
		ParameterSet layer = (ParameterSet) baseflow.getLayer(row / 3 + 1);
		if (layer == null) {
			if (text.trim().length() == 0)
				return 0;
			layer = (ParameterSet) baseflow.ensureLayer(row / 3 + 1, LayerType.SMA);
		}
		switch (row % 3) {
		case 0:
			return layer.getDischargeFlag().matches(Answer.YES) ? layer.parseDischargePerArea(text)
					: layer.parseDischarge(text);
		case 1:
			return layer.parseCoefficient(text);
		default:
			return layer.parseCount(text);
		}
	}
}
