package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Checks every row with a station id.
 */
final class SelectAllListener extends CallActionListener
{
	SelectAllListener(UsgsControlPanel panel)
	{
		super(() -> panel.selectAction(true));
	}
}
