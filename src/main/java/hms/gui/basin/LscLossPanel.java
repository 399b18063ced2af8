package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.ScsLoss2;

/**
 * Editor of a subbasin's SCS curve number loss: the initial abstraction and the curve number.
 * index picks the plane under a kinematic wave transform.
 */
public class LscLossPanel extends FormViewPanel {
	protected ScsLoss2 loss;

	public LscLossPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		loss = (ScsLoss2) planeLoss(subbasin, index);
		buildForm(new String[] { "LSC_Abstraction", "LSC_CurveNumber", "LDC_Imperv" });
	}

	protected ParamValue value(int row) {
		if (row == 2)
			return loss.getState();
		return row == 0 ? loss.getInitialAbstraction() : loss.getCurveNumber();
	}

	protected int store(int row, String text) {
		if (row == 2)
			return loss.setStateName(text);
		return row == 0 ? loss.setInitialAbstraction(text) : loss.setCurveNumber(text);
	}
}
