package hms.gui;

import hms.model.basin.loss.LossMethod2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the soil moisture account loss of the selected subbasins. */
final class LossItem10Listener implements ActionListener
{
	private final MainFrame owner;

	LossItem10Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setLossMethod(LossMethod2.SOIL_MOISTURE_ACCOUNT);
	}
}
