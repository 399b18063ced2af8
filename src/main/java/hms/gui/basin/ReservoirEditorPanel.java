package hms.gui.basin;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.FieldTypes;

/**
 * The element tab of a subbasin: besides the rows of every element, its area and its loss,
 * transform and baseflow methods. Choosing another method gives the subbasin a new method, whose
 * parameters are edited in the method's own tab.
 */
public class ReservoirEditorPanel extends ElementPanel {
	protected Subbasin2 subbasin;
	protected JLabel areaLabel;
	protected ModifiableTextField areaField;
	protected ModifiableComboBox lossCombo;
	protected ModifiableComboBox transformCombo;
	protected ModifiableComboBox basinNameCombo;

	public ReservoirEditorPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		this.subbasin = subbasin;
		setUpdating(true);
		layoutRows(8);
		areaLabel = new JLabel();
		areaLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		areaLabel.setToolTipText(Messages.getMessage("ElementSubbasin_Area_TT"));
		areaField = number();
		addRow(areaLabel, areaField);
		lossCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		lossCombo.setModel(new DefaultComboBoxModel<Object>(LossMethod2.getChoices()));
		addRow(label("ElementSubbasin_Loss_L", "ElementSubbasin_Loss_TT"), lossCombo);
		transformCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		transformCombo.setModel(new DefaultComboBoxModel<Object>(TransformMethod.listNames()));
		addRow(label("ElementSubbasin_Transform_L", "ElementSubbasin_Transform_TT"), transformCombo);
		basinNameCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		basinNameCombo.setModel(new DefaultComboBoxModel<Object>(BaseflowMethod.getNames()));
		addRow(label("ElementSubbasin_Baseflow_L", "ElementSubbasin_Baseflow_TT"), basinNameCombo);
		showValues();
		updateEnabledState();
		applyOnChoice(lossCombo, transformCombo, basinNameCombo);
		setUpdating(false);
	}

	private void addRow(JLabel label, javax.swing.JComponent field) {
		add(label);
		add(field);
		add(spacer());
	}

	/**
	 * Shows the subbasin's area, with its units, and its methods.
	 */
	final void showValues() {
		areaLabel.setText(Messages.getMessage("ElementSubbasin_Area_L") + " (" + subbasin.getArea().getUnits() + ")");
		areaField.resetText(subbasin.getArea().isSet() ? subbasin.getArea().toString() : "");
		select(lossCombo, subbasin.getLossRateMethod().getLocalizedName());
		select(transformCombo, subbasin.getTransformMethod().getName());
		new SetBasinNameTask(this, subbasin.getBaseflowMethod()).run();
	}

	/**
	 * The name of the subbasin the panel edits.
	 */
	public String getReservoirName() {
		return subbasin.getName();
	}

	@Override
	public void updateEnabledState() {
		super.updateEnabledState();
		if (areaField == null)
			return;
		boolean editable = basinModel.isWritable();
		areaField.setEnabled(editable);
		lossCombo.setEnabled(editable);
		transformCombo.setEnabled(editable);
		basinNameCombo.setEnabled(editable);
	}

	/**
	 * Stores the area and gives the subbasin the chosen methods, each only when it was changed here.
	 * @return false when the area is not accepted or the downstream element cannot be connected
	 */
	@Override
	public boolean validateElement() {
		boolean valid = super.validateElement();
		if (areaField.isModified() && subbasin.setArea(areaField.getText()) != 0)
			valid = false;
		LossMethod2 loss = LossMethod2.fromResourceName((String) lossCombo.getSelectedItem());
		if (lossCombo.isModified() && !loss.equals(LossMethod2.UNSPECIFIED) && !loss.equals(subbasin.getLossRateMethod()))
			subbasin.setLossRate1Method(loss);
		TransformMethod transform = TransformMethod.fromName((String) transformCombo.getSelectedItem());
		if (transformCombo.isModified() && !transform.equals(TransformMethod.unspecified) && !transform.equals(subbasin.getTransformMethod()))
			subbasin.setTransformMethod(transform);
		BaseflowMethod baseflow = BaseflowMethod.fromName((String) basinNameCombo.getSelectedItem());
		if (basinNameCombo.isModified() && !baseflow.equals(BaseflowMethod.UNSPECIFIED) && !baseflow.equals(subbasin.getBaseflowMethod()))
			subbasin.setBaseflowMethod(baseflow);
		showValues();
		return valid;
	}

	@Override
	public void refreshAll() {
		super.refreshAll();
		later(() -> {
			setUpdating(true);
			showValues();
			setUpdating(false);
		});
	}
}
