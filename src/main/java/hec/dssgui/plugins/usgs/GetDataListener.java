package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Retrieves the checked stations' data.
 */
final class GetDataListener implements ActionListener
{
	final UsgsControlPanel panel;

	GetDataListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.retrieveData();
	}
}
