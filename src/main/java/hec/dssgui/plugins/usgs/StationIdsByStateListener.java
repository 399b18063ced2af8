package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Fills the station table with the gages of a state.
 */
final class StationIdsByStateListener extends CallActionListener
{
	StationIdsByStateListener(UsgsControlPanel panel)
	{
		super(() -> panel.populateTableAction());
	}
}
