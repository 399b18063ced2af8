package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the channel loss editors of a reach whose parameters are plain values, laid out by a
 * ParameterForm.
 */
public abstract class FormReachPanel extends ReachChannelView {
	protected JLabel[] labels;
	protected ModifiableTextField[] fields;
	private ParameterForm form;

	protected FormReachPanel(SedimentReach reach, BasinModel model) {
		super(reach, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		form = new ParameterForm(this, basinModel, reach, parameterKeys, this::value, this::store, extra);
		labels = form.labels;
		fields = form.fields;
		statusField = form.basinField;
	}

	protected abstract ParamValue value(int row);

	protected abstract int store(int row, String text);

	@Override
	public boolean applyChanges() {
		return form.apply();
	}

	@Override
	public void refresh() {
		if (!disposed)
			form.refreshLater();
	}

	@Override
	public void setMessage(String message) {
		form.showMessage(message);
	}

	@Override
	public void dispose() {
		form.dispose();
		super.dispose();
	}
}
