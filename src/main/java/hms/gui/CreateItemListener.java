package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Import menu: reads a HEC-1 input file into the project. */
final class CreateItemListener implements ActionListener
{
	private final MainFrame owner;

	CreateItemListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.showHecImportDialog();
	}
}
