package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the baseflow editors of a subbasin whose parameters are plain values, laid out by a
 * ParameterForm.
 */
public abstract class FormElementPanel extends BasinElementPanel {
	protected ModifiableTextField statusField;
	protected JLabel[] labels;
	protected ModifiableTextField[] fields;
	private ParameterForm form;

	protected FormElementPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		form = new ParameterForm(this, model, basin, parameterKeys, this::value, this::store, extra);
		labels = form.labels;
		fields = form.fields;
		statusField = form.statusField;
		valueLabel = form.basinField;
	}

	protected abstract ParamValue value(int row);

	protected abstract int store(int row, String text);

	/**
	 * Shows the subbasin's new name.
	 */
	@Override
	public void setValue(String name) {
		later(() -> form.titleLabel.setText(name));
	}

	@Override
	public boolean isAllZero() {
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
		disposed = true;
	}
}
