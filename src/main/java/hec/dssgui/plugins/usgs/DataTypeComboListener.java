package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Shows the controls of the data type picked.
 */
final class DataTypeComboListener extends CallActionListener
{
	DataTypeComboListener(UsgsControlPanel panel)
	{
		super(() -> panel.dataTypeComboAction());
	}
}
