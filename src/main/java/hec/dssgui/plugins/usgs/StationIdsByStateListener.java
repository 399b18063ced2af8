package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fills the station table with the gages of a state.
 */
final class StationIdsByStateListener implements ActionListener
{
	final UsgsControlPanel panel;

	StationIdsByStateListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.populateTableAction();
	}
}
