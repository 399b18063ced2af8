/*
 * Handles the settings menu item by asking the main frame to show its settings dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tools menu: program settings. */
final class SettingsListener implements ActionListener
{
	private final MainFrame owner;

	SettingsListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.showToolsSettingsDialog();
	}
}
