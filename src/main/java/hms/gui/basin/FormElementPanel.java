package hms.gui.basin;

import javax.swing.JComponent;

import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the baseflow editors of a subbasin whose parameters are plain values, laid out by a
 * ParameterForm.
 */
public abstract class FormElementPanel extends BasinElementPanel {
	protected ModifiableTextField statusField;

	protected FormElementPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		buildForm(model, basin, parameterKeys, extra);
		statusField = form.statusField;
		valueLabel = form.basinField;
	}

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
	public void dispose() {
		form.dispose();
		super.dispose();
		disposed = true;
	}
}
