package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Picks the output data file.
 */
final class PickDssFileListener implements ActionListener
{
	final UsgsControlPanel panel;

	PickDssFileListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.pickDSSFileAction();
	}
}
