package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;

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

	protected FormViewPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
	}

	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		buildForm(basinModel, subbasin, parameterKeys, extra);
		titleLabel = form.titleLabel;
		valueField = fields.length > 0 ? fields[0] : null;
		statusField = form.statusField;
		statusPanel = form.basinField;
	}

	@Override
	protected void onModelChanged(Subbasin2 subbasin) {
		refresh();
	}

	@Override
	public boolean applyValues() {
		return form.apply();
	}
}
