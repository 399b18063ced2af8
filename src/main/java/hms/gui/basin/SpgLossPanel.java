package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GreenAmptInfiltration;

/**
 * Editor of a subbasin's Smith Parlange loss: initial, residual and saturated water content,
 * bubbling pressure, pore size distribution, saturated conductivity and beta zero. index picks the
 * plane under a kinematic wave transform.
 */
public class SpgLossPanel extends FormViewPanel {
	protected GreenAmptInfiltration loss;

	public SpgLossPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		loss = (GreenAmptInfiltration) planeLoss(subbasin, index);
		buildForm(new String[] { "SPG_Initial", "SPG_Residual", "SPG_Saturated", "SPG_Bubbling", "SPG_Pore",
				"SPG_Conductivity", "SPG_Beta", "LDC_Imperv" });
	}

	protected ParamValue value(int row) {
		if (row == 7)
			return loss.getState();
		switch (row) {
		case 0:
			return loss.getInitialContent();
		case 1:
			return loss.getResidualContent();
		case 2:
			return loss.getSaturatedContent();
		case 3:
			return loss.getBubblingPressure();
		case 4:
			return loss.getPoreDistribution();
		case 5:
			return loss.getSaturatedConductivity();
		default:
			return loss.getBetaZero();
		}
	}

	protected int store(int row, String text) {
		if (row == 7)
			return loss.setStateName(text);
		switch (row) {
		case 0:
			return loss.setInitialContent(text);
		case 1:
			return loss.setResidualContent(text);
		case 2:
			return loss.setSaturatedContent(text);
		case 3:
			return loss.setBubblingPressure(text);
		case 4:
			return loss.setPoreDistribution(text);
		case 5:
			return loss.setSaturatedConductivity(text);
		default:
			return loss.setBetaZero(text);
		}
	}
}
