package hec.client;

import hec.gui.CallActionListener;

/**
 * A checked box means no value of its own (automatic), so the field is editable only when the box
 * is clear. A null event is a refresh.
 */
final class MaxValueCheckListener extends CallActionListener
{
	MaxValueCheckListener(DataTypePanel panel)
	{
		super(() -> panel.maxField.setEnabled(!panel.maxCheckBox.isSelected()));
	}
}
