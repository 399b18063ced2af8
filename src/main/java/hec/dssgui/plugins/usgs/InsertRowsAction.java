package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts a row in the station table.
 */
final class InsertRowsAction implements ActionListener
{
	final UsgsControlFrame frame;

	InsertRowsAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.insertRowsAction();
	}
}
