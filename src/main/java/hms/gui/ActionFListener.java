/*
 * Forwards the settings dialog's button press to saveSettings on the dialog that owns it, without
 * reading the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Program settings: keeps the settings. */
final class ActionFListener implements ActionListener
{
	private final ToolsSettingsDialog owner;

	ActionFListener(ToolsSettingsDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.saveSettings();
	}
}
