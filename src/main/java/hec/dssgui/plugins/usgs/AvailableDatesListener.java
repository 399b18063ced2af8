package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the period of record of the checked stations.
 */
final class AvailableDatesListener implements ActionListener
{
	final UsgsControlPanel panel;

	AvailableDatesListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.getAvailableDates();
	}
}
