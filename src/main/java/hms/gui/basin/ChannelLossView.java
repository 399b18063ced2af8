package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.channelloss.ConstantChannelLoss;

/**
 * Editor of a reach's constant channel loss: the constant flow lost and the fraction of the flow
 * lost.
 */
public class ChannelLossView extends FormReachPanel {
	protected ConstantChannelLoss loss;

	public ChannelLossView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		loss = (ConstantChannelLoss) reach.getChannelLossModel();
		buildForm(new String[] { "HCC_Rate", "HCC_Fraction" });
	}

	protected ParamValue value(int row) {
		return row == 0 ? loss.getFlowRate() : loss.getFraction();
	}

	protected int store(int row, String text) {
		return row == 0 ? loss.parseFlowRate(text) : loss.parseFraction(text);
	}
}
