package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Opens a station list file.
 */
final class OpenIdFileAction extends CallActionListener
{
	OpenIdFileAction(UsgsControlFrame frame)
	{
		super(() -> frame.openFile("usgs"));
	}
}
