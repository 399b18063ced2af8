package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Saves the station list to a file.
 */
final class SaveIdFileAction extends CallActionListener
{
	SaveIdFileAction(UsgsControlFrame frame)
	{
		super(() -> frame.saveFile("usgs"));
	}
}
