/*
 * Edits a reach's percolation channel loss as a one-row form. A refresh queues the label, with the
 * rate's units, and the field text, in that order.
 */
package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.channelloss.PercolationLoss;

/**
 * Editor of a reach's percolation channel loss: the percolation rate.
 */
public class ChannelLossPlView extends FormReachPanel {
	protected PercolationLoss loss;
	/**
	 * The rate field and its label.
	 */
	protected ModifiableTextField lossEditor;
	protected JLabel lossLabel;

	public ChannelLossPlView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		// The reach's channel loss model must be a PercolationLoss, or the cast throws.
		loss = (PercolationLoss) reach.getChannelLossModel();
		buildForm(new String[] { "HPL_Rate" });
		// fields and labels are filled by buildForm, so these must come after it.
		lossEditor = fields[0];
		lossLabel = labels[0];
	}

	protected ParamValue value(int row) {
		return loss.getPercolationRate();
	}

	protected int store(int row, String text) {
		return loss.setPercolationRate(text);
	}

	@Override
	public void refresh() {
		if (disposed)
			return;
		// The rate is read once, so the label's units and the field's text come from the same
		// value; the label reads as the rate caption followed by the units in parentheses.
		ParamValue rate = loss.getPercolationRate();
		SwingUtilities.invokeLater(new PendingLabelText(this,
				Messages.getMessage("HPL_Rate_L") + " (" + rate.getUnitsLabel() + ")"));
		SwingUtilities.invokeLater(new PendingComponentText(this, ParameterForm.text(rate)));
	}
}
