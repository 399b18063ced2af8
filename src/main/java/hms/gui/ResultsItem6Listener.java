package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Results menu: opens the optimized parameters of the selected optimization trial. */
final class ResultsItem6Listener implements ActionListener
{
	private final MainFrame owner;

	ResultsItem6Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openPeakResult();
	}
}
