package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Toolbar button: offers to save the open project, then asks for a new one. */
final class NewProjectAction implements ActionListener
{
	private final MainFrame owner;

	NewProjectAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.confirmSaveChanges()) owner.showNewProjectDialog();
	}
}
