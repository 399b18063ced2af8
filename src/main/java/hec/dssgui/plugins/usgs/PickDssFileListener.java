package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Picks the output data file.
 */
final class PickDssFileListener extends CallActionListener
{
	PickDssFileListener(UsgsControlPanel panel)
	{
		super(() -> panel.pickDSSFileAction());
	}
}
