/*
 * Shows a basin model's name and a Yes/No choice of whether its sediment is computed, and writes
 * that choice back. buildLayout takes the name label from the shared basin header, shows the
 * stored choice through showValues, and enables the list only for a writable model. applyChanges
 * stores the choice and then shows the model's value again. Refreshes and renames are deferred
 * through later.
 */
package hms.gui.basin;

import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinModel;

/**
 * The sediment tab of a basin model: whether the sediment methods of its elements are computed.
 */
public class ReservoirNodeView extends BasinModelPanel {
	protected JLabel nameField;
	protected ModifiableComboBox computeBox;

	public ReservoirNodeView(BasinModel model) {
		super(model);
		buildLayout();
	}

	public void buildLayout() {
		JLabel[] header = basinHeader();
		nameField = header[1];
		JLabel computeLabel = label("BasinSed_Compute");
		computeBox = combo("BasinSed_Compute_Yes", "BasinSed_Compute_No");
		showValues();
		computeBox.setEnabled(basinModel.isWritable());

		formLayout(2, 2);
		add(header[0]);
		add(nameField);
		add(computeLabel);
		add(computeBox);
	}

	final void showValues() {
		select(computeBox, Messages.getMessage(basinModel.isSedimentComputed() ? "BasinSed_Compute_Yes" : "BasinSed_Compute_No"));
	}

	/**
	 * The name of the basin model the tab shows.
	 */
	public String getElementName() {
		return basinModel.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	@Override
	public boolean applyChanges() {
		// Any selection other than the localized Yes text, including no selection, stores false.
		basinModel.setSedimentComputed(Messages.getMessage("BasinSed_Compute_Yes").equals(computeBox.getSelectedItem()));
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}

	public void updateName(String basinName) {
		later(() -> nameField.setText(basinName));
	}

	public void refreshElements() {
	}

	@Override
	public void dispose() {
		releaseName();
		disposed = true;
	}
}
