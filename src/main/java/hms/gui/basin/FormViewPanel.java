package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the loss editors of a subbasin whose parameters are plain values, laid out by a
 * ParameterForm.
 */
public abstract class FormViewPanel extends ViewPanel {
	protected JLabel titleLabel;
	protected ModifiableTextField valueField;
	protected ModifiableTextField statusField;
	protected JLabel[] labels;
	protected ModifiableTextField[] fields;
	private ParameterForm form;

	protected FormViewPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		form = new ParameterForm(this, basinModel, subbasin, parameterKeys, this::value, this::store, extra);
		titleLabel = form.titleLabel;
		labels = form.labels;
		fields = form.fields;
		valueField = fields.length > 0 ? fields[0] : null;
		statusField = form.statusField;
		statusPanel = form.basinField;
	}

	protected abstract ParamValue value(int row);

	protected abstract int store(int row, String text);

	@Override
	protected void onModelChanged(Subbasin2 subbasin) {
		refresh();
	}

	@Override
	public boolean applyValues() {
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
