/*
 * Toolbar handler: saves the open project through the main window each time the button fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Toolbar button: saves the open project. */
final class RefreshAction implements ActionListener
{
	private final MainFrame owner;

	RefreshAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.saveProject();
	}
}
