package hms.gui;

import hms.model.basin.loss.LossMethod2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the gridded scs loss of the selected subbasins. */
class LossItem5Listener implements ActionListener
{
	private final MainFrame owner;
	private final LossMethod2 method;

	LossItem5Listener(MainFrame owner)
	{
		this(owner, LossMethod2.GRIDDED_SCS);
	}

	LossItem5Listener(MainFrame owner, LossMethod2 method)
	{
		this.owner = owner;
		this.method = method;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setLossMethod(method);
	}
}
