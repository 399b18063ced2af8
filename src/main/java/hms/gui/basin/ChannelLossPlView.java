package hms.gui.basin;

import javax.swing.JLabel;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.channelloss.PercolationLoss;

/**
 * Editor of a reach's percolation channel loss: the percolation rate.
 */
public class ChannelLossPlView extends FormPanel {
	protected PercolationLoss loss;
	/**
	 * The rate field and its label.
	 */
	protected ModifiableTextField lossEditor;
	protected JLabel lossLabel;

	public ChannelLossPlView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		loss = (PercolationLoss) reach.getChannelLossModel();
		buildForm(new String[] { "HPL_Rate" });
		lossEditor = fields[0];
		lossLabel = labels[0];
	}

	protected ParamValue value(int row) {
		return loss.getPercolationRate();
	}

	protected int store(int row, String text) {
		return loss.setPercolationRate(text);
	}
}
