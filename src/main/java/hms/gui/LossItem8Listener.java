package hms.gui;

import hms.model.basin.loss.LossMethod2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the scs loss of the selected subbasins. */
final class LossItem8Listener implements ActionListener
{
	private final MainFrame owner;

	LossItem8Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setLossMethod(LossMethod2.SCS);
	}
}
