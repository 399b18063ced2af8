package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Results menu: opens the objective function graph of the selected optimization trial. */
final class ResultsItem10Listener implements ActionListener
{
	private final MainFrame owner;

	ResultsItem10Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openGridResult();
	}
}
