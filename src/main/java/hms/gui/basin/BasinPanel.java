/*
 * Shows a basin model's name, description and four compute flags in a six-row, two-column form.
 * Controls are filled from the model, and are disabled when the model is not writable. On apply
 * they are written back and read again.
 */
package hms.gui.basin;


import javax.swing.JCheckBox;
import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.data.FieldTypes;

/**
 * The basin model tab: the model's name and description and its compute options (local flow at
 * junctions, missing flow as zero, flow ratios, sediment).
 */
public class BasinPanel extends BaseDataPanel {
	protected BasinModel basin;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected JCheckBox localFlowBox;
	protected JCheckBox missingFlowBox;
	protected JCheckBox flowRatioBox;
	protected JCheckBox sedimentBox;

	public BasinPanel(BasinModel basin) {
		this.basin = basin;
		JLabel nameLabel = label("Element_BasinName");
		nameField = new JLabel(basin.getName());
		bold(nameLabel, nameField);
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		localFlowBox = new JCheckBox(Messages.getMessage("Basin_LocalFlow_L"));
		missingFlowBox = new JCheckBox(Messages.getMessage("Basin_MissingFlow_L"));
		flowRatioBox = new JCheckBox(Messages.getMessage("Basin_FlowRatio_L"));
		sedimentBox = new JCheckBox(Messages.getMessage("Basin_Sediment_L"));
		// Fields are filled before they are enabled and laid out, so the first paint shows the
		// model's values.
		showValues();
		boolean editable = basin.isWritable();
		descriptionField.setEnabled(editable);
		localFlowBox.setEnabled(editable);
		missingFlowBox.setEnabled(editable);
		flowRatioBox.setEnabled(editable);
		sedimentBox.setEnabled(editable);
		// The six rows are name, description and the four check boxes.
		formLayout(6, 2);
		add(nameLabel);
		add(nameField);
		add(label("Element_Description"));
		add(descriptionField);
		// Each empty label fills the caption column, so the check box sits in the value column.
		add(new JLabel());
		add(localFlowBox);
		add(new JLabel());
		add(missingFlowBox);
		add(new JLabel());
		add(flowRatioBox);
		add(new JLabel());
		add(sedimentBox);
	}

	private void showValues() {
		nameField.setText(basin.getName());
		// A null description is shown as an empty field.
		descriptionField.resetText(basin.getDescription() == null ? "" : basin.getDescription());
		localFlowBox.setSelected(basin.isComputeLocalFlowAtJunctions());
		missingFlowBox.setSelected(basin.isMissingFlowToZero());
		flowRatioBox.setSelected(basin.isFlowRatioEnabled());
		sedimentBox.setSelected(basin.isSedimentComputed());
	}

	public String getElementName() {
		return basin.getName();
	}

	@Override
	public boolean isEditable() {
		return basin.isWritable();
	}

	@Override
	public boolean applyChanges() {
		// a description typed by the user: the basin model is to be saved with it
		if (!descriptionField.getText().equals(basin.getDescription() == null ? "" : basin.getDescription())) {
			// The description is written, and the model marked touched, only when the text
			// differs; a null description compares as "", so an untouched empty field is no
			// change.
			basin.setDescription(descriptionField.getText());
			basin.setTouched(true);
		}
		// The four flags are written on every apply, whether or not they changed.
		basin.setComputeLocalFlowAtJunctions(localFlowBox.isSelected());
		basin.setMissingFlowToZero(missingFlowBox.isSelected());
		basin.setFlowRatioEnabled(flowRatioBox.isSelected());
		basin.setSedimentComputed(sedimentBox.isSelected());
		// Reading back makes the controls show what the model actually holds after the setters.
		showValues();
		return true;
	}

	@Override
	public void refresh() {
		// A disposed panel is left alone, so late notices don't touch removed controls.
		if (!disposed)
			showValues();
	}
}
