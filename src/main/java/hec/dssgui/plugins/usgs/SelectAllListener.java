package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Checks every row with a station id.
 */
final class SelectAllListener implements ActionListener
{
	final UsgsControlPanel panel;

	SelectAllListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.selectAction(true);
	}
}
