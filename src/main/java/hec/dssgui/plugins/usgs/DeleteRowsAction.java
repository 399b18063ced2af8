package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the checked rows of the station table.
 */
final class DeleteRowsAction implements ActionListener
{
	final UsgsControlFrame frame;

	DeleteRowsAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.deleteRowsAction();
	}
}
