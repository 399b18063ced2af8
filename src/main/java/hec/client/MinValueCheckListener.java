package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A checked box means no value of its own (automatic), so the field is editable only when the box
 * is clear. A null event is a refresh.
 */
final class MinValueCheckListener implements ActionListener
{
	final DataTypePanel panel;

	MinValueCheckListener(DataTypePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.minField.setEnabled(!panel.minCheckBox.isSelected());
	}
}
