package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the linear reservoir baseflow of the selected subbasins. */
final class BaseflowItem3Listener implements ActionListener
{
	private final MainFrame owner;

	BaseflowItem3Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openHydroFrame(BaseflowMethod.SMA);
	}
}
