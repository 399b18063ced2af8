/*
 * Hands the action to the frame's closeDialog method.
 */
package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Closes the window.
 */
final class ExitAction extends CallActionListener
{
	ExitAction(UsgsControlFrame frame)
	{
		super(() -> frame.closeDialog());
	}
}
