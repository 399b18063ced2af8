package hms.gui;

import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the snyder transform of the selected subbasins. */
final class TransformItem4Listener implements ActionListener
{
	private final MainFrame owner;

	TransformItem4Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openSoilFrame(TransformMethod.snyder);
	}
}
