package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fills the station table with the gages of a state.
 */
final class StationIdsByStateAction implements ActionListener
{
	final UsgsControlFrame frame;

	StationIdsByStateAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.populateTableAction();
	}
}
