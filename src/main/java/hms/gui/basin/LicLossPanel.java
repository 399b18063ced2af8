package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.InitialConstantLoss2;

/**
 * Editor of a subbasin's initial and constant loss: the initial loss and the constant loss rate.
 * Under a kinematic wave transform the subbasin has two losses, one a plane; index picks one.
 */
public class LicLossPanel extends FormViewPanel {
	protected InitialConstantLoss2 loss;

	public LicLossPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		loss = (InitialConstantLoss2) planeLoss(subbasin, index);
		buildForm(new String[] { "LIC_Initial", "LIC_Constant", "LDC_Imperv" });
	}

	protected ParamValue value(int row) {
		if (row == 2)
			return loss.getState();
		return row == 0 ? loss.getInitialLoss() : loss.getConstantLossRate();
	}

	protected int store(int row, String text) {
		if (row == 2)
			return loss.setStateName(text);
		return row == 0 ? loss.setInitialLoss(text) : loss.setConstantLossRate(text);
	}
}
