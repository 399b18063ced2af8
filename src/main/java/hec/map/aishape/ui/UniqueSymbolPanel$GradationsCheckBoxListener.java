/*
 * Toggling the gradations box enables or disables the count spinner, sends the current count and
 * the on/off flag to the table model, and marks the enclosing form modified.
 */
package hec.map.aishape.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;
import rma.util.RMAUtil;

final class UniqueSymbolPanel$GradationsCheckBoxListener implements ActionListener {
	private final UniqueSymbolPanel panel;

	UniqueSymbolPanel$GradationsCheckBoxListener(UniqueSymbolPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		boolean checked = panel.gradationsCheckBox.isSelected();
		panel.gradationsSpinner.setEnabled(checked);
		// The count is sent before the flag so the model already holds it when gradations switch
		// on.
		if (checked) {
			int gradations = RMAIO.parseInt(panel.gradationsSpinner.getValue());
			panel.tableModel.setNumGradations(gradations);
		}
		panel.tableModel.setUseGradations(panel.gradationsCheckBox.isSelected());
		RMAUtil.setParentModified(panel.gradationsCheckBox);
	}
}
