package hms.gui;

import hms.model.basin.loss.LossMethod2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the gridded soil moisture account loss of the selected subbasins. */
final class LossItem6Listener implements ActionListener
{
	private final MainFrame owner;

	LossItem6Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setLossMethod(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT);
	}
}
