package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the basin model settings window when it is closed, so the next request opens a new one. */
final class SettingsWindowListener extends WindowAdapter
{
	private final MainFrame owner;

	SettingsWindowListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		owner.settingsWindow = null;
	}
}
