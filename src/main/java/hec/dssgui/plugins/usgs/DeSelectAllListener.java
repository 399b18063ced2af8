package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Unchecks every row.
 */
final class DeSelectAllListener implements ActionListener
{
	final UsgsControlPanel panel;

	DeSelectAllListener(UsgsControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.selectAction(false);
	}
}
