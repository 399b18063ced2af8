package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;

import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossMethod;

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

	/**
	 * The subbasin's loss of the plane: the second plane of a kinematic wave transform (index 2)
	 * gets a loss of the first plane's method when it has none of that method yet.
	 */
	static LossMethod planeLoss(Subbasin2 subbasin, int index) {
		return index == 2 ? subbasin.setLossRate2Method(subbasin.getLossRateMethod()) : subbasin.getLossRate1();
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
