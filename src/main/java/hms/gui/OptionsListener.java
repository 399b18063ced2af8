/*
 * Tools menu handler: asks the main window to show its project options dialog each time the item
 * fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tools menu: project options. */
final class OptionsListener implements ActionListener
{
	private final MainFrame owner;

	OptionsListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.showToolsOptionsDialog();
	}
}
