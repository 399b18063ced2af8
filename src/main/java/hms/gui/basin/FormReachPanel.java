package hms.gui.basin;

import javax.swing.JComponent;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the channel loss editors of a reach whose parameters are plain values, laid out by a
 * ParameterForm.
 */
public abstract class FormReachPanel extends ReachChannelView {
	protected FormReachPanel(SedimentReach reach, BasinModel model) {
		super(reach, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		buildForm(basinModel, reach, parameterKeys, extra);
		statusField = form.basinField;
	}

	@Override
	public boolean applyChanges() {
		return form.apply();
	}
}
