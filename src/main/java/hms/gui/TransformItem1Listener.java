package hms.gui;

import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the clark transform of the selected subbasins. */
final class TransformItem1Listener implements ActionListener
{
	private final MainFrame owner;

	TransformItem1Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openSoilFrame(TransformMethod.clark);
	}
}
