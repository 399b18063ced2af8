package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.ExponentialLoss2;

/**
 * Editor of a subbasin's exponential loss: initial range, starting loss coefficient, coefficient
 * ratio and precipitation exponent. index picks the plane under a kinematic wave transform.
 */
public class LexLossPanel extends FormViewPanel {
	protected ExponentialLoss2 loss;

	public LexLossPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		loss = (ExponentialLoss2) planeLoss(subbasin, index);
		buildForm(new String[] { "LEX_Range", "LEX_Coefficient", "LEX_Ratio", "LEX_Exponent", "LDC_Imperv" });
	}

	protected ParamValue value(int row) {
		if (row == 4)
			return loss.getState();
		switch (row) {
		case 0:
			return loss.getInitialRange();
		case 1:
			return loss.getStartLossCoefficient();
		case 2:
			return loss.getLossCoefficientRatio();
		default:
			return loss.getPrecipExponent();
		}
	}

	protected int store(int row, String text) {
		if (row == 4)
			return loss.setStateName(text);
		switch (row) {
		case 0:
			return loss.setInitialRange(text);
		case 1:
			return loss.setStartLossCoefficient(text);
		case 2:
			return loss.setLossCoefficientRatio(text);
		default:
			return loss.setPrecipExponent(text);
		}
	}
}
