package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Shows the options (the proxy server).
 */
final class OptionsAction extends CallActionListener
{
	OptionsAction(UsgsControlFrame frame)
	{
		super(() -> frame.editOptionsAction());
	}
}
