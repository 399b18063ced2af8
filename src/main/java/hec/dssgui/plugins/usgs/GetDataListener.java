package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Retrieves the checked stations' data.
 */
final class GetDataListener extends CallActionListener
{
	GetDataListener(UsgsControlPanel panel)
	{
		super(() -> panel.retrieveData());
	}
}
