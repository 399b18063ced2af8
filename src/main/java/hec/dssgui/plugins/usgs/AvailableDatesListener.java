package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Shows the period of record of the checked stations.
 */
final class AvailableDatesListener extends CallActionListener
{
	AvailableDatesListener(UsgsControlPanel panel)
	{
		super(() -> panel.getAvailableDates());
	}
}
