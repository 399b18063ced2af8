package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Results menu: opens the flow comparison of the selected optimization trial. */
final class ResultsItem8Listener implements ActionListener
{
	private final MainFrame owner;

	ResultsItem8Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openRateResult();
	}
}
