package hms.gui.basin;

import javax.swing.JComponent;

import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Base of the transform editors of a subbasin whose parameters are plain values, laid out by a
 * ParameterForm.
 */
public abstract class FormStatusPanel extends StatusPanel {
	protected ModifiableTextField valueField;
	protected ModifiableTextField statusField;

	protected FormStatusPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		buildForm(basinModel, basinElement, parameterKeys, extra);
		valueField = fields.length > 0 ? fields[0] : null;
		statusField = form.statusField;
		statusLabel = form.basinField;
	}

	@Override
	public boolean save() {
		return form.apply();
	}
}
