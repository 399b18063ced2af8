package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Results menu: opens the residuals of the selected optimization trial. */
final class ResultsItem9Listener implements ActionListener
{
	private final MainFrame owner;

	ResultsItem9Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openTotalResult();
	}
}
