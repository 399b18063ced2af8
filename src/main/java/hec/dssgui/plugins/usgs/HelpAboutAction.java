/*
 * Delegates wholly to the frame's helpAboutAction and keeps no state of its own.
 */
package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Shows the version.
 */
final class HelpAboutAction extends CallActionListener
{
	HelpAboutAction(UsgsControlFrame frame)
	{
		super(() -> frame.helpAboutAction());
	}
}
