package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Picks the output data file.
 */
final class PickDssFileAction implements ActionListener
{
	final UsgsControlFrame frame;

	PickDssFileAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame._usgsPanel.pickDSSFileAction();
	}
}
