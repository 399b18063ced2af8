package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Picks the output data file.
 */
final class PickDssFileAction extends CallActionListener
{
	PickDssFileAction(UsgsControlFrame frame)
	{
		super(() -> frame._usgsPanel.pickDSSFileAction());
	}
}
