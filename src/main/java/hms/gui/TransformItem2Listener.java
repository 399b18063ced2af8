package hms.gui;

import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the kinematicWave transform of the selected subbasins. */
final class TransformItem2Listener implements ActionListener
{
	private final MainFrame owner;

	TransformItem2Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openSoilFrame(TransformMethod.kinematicWave);
	}
}
