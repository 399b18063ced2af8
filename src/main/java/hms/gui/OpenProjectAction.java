package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Toolbar button: offers to save the open project, then lets the user pick one to open. */
final class OpenProjectAction implements ActionListener
{
	private final MainFrame owner;

	OpenProjectAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.confirmSaveChanges()) owner.showOpenProjectDialog();
	}
}
