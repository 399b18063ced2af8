package hec.client;

import hec.gui.CallActionListener;

/**
 * A checked box means no value of its own (automatic), so the field is editable only when the box
 * is clear. A null event is a refresh.
 */
final class MinValueCheckListener extends CallActionListener
{
	MinValueCheckListener(DataTypePanel panel)
	{
		super(() -> panel.minField.setEnabled(!panel.minCheckBox.isSelected()));
	}
}
