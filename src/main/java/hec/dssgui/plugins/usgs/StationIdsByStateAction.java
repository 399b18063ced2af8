package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Fills the station table with the gages of a state.
 */
final class StationIdsByStateAction extends CallActionListener
{
	StationIdsByStateAction(UsgsControlFrame frame)
	{
		super(() -> frame.populateTableAction());
	}
}
