package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the controls of the data type picked.
 */
final class DataTypeComboListener implements ActionListener
{
	final UsgsControlPanel panel;

	DataTypeComboListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.dataTypeComboAction();
	}
}
