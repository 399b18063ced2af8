package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the nonlinear Boussinesq baseflow of the selected subbasins. */
final class BaseflowItem5Listener implements ActionListener
{
	private final MainFrame owner;

	BaseflowItem5Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openHydroFrame(BaseflowMethod.BOUSSINESQ);
	}
}
