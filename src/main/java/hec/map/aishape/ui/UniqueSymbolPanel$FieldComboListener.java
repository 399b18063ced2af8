/*
 * When a field is selected, points the table model at that field's index and enables or disables
 * the gradation controls by the field's type character.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeFieldDescriptor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UniqueSymbolPanel$FieldComboListener implements ItemListener {
	private final UniqueSymbolPanel panel;

	UniqueSymbolPanel$FieldComboListener(UniqueSymbolPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Ignoring deselection keeps one combo change from being handled twice.
		if (evt.getStateChange() == ItemEvent.DESELECTED)
			return;

		int index = panel.fieldCombo.getSelectedIndex();
		panel.tableModel.setFieldIndex(index);
		AiShapeFieldDescriptor desc = (AiShapeFieldDescriptor) panel.fieldCombo.getSelectedItem();
		panel.setGradationsEnabled(desc.getType());
	}
}
