package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Results menu: opens the hydrograph comparison of the selected optimization trial. */
final class ResultsItem7Listener implements ActionListener
{
	private final MainFrame owner;

	ResultsItem7Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openVolumeResult();
	}
}
