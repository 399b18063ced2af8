package hms.gui;

import hms.model.basin.loss.LossMethod2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the gridded scs loss of the selected subbasins. */
final class LossItem5Listener implements ActionListener
{
	private final MainFrame owner;

	LossItem5Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setLossMethod(LossMethod2.GRIDDED_SCS);
	}
}
