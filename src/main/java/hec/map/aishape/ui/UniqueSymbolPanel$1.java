package hec.map.aishape.ui;

import hec.map.aishape.AiShapeFieldDescriptor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Field combo listener: points the table at the newly selected field and checks whether its type
 * allows gradations.
 */
final class UniqueSymbolPanel$1 implements ItemListener {
	private final UniqueSymbolPanel this$0;

	UniqueSymbolPanel$1(UniqueSymbolPanel panel) {
		super();
		this$0 = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// A selection change fires DESELECTED then SELECTED, so only SELECTED is handled and the
		// work runs once.
		if (evt.getStateChange() == ItemEvent.DESELECTED)
			return;

		int index = this$0.fieldCombo.getSelectedIndex();
		this$0.tableModel.setFieldIndex(index);
		AiShapeFieldDescriptor desc = (AiShapeFieldDescriptor) this$0.fieldCombo.getSelectedItem();
		this$0.setGradationsEnabled(desc.getType());
	}
}
