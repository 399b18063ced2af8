/*
 * Button listener that hands its event, unchanged, to the owning settings dialog's
 * browseProjectDirectory method.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Program settings: picks the default project folder. */
final class BrowseDirectoryListener implements ActionListener
{
	private final ToolsSettingsDialog owner;

	BrowseDirectoryListener(ToolsSettingsDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.browseProjectDirectory(e);
	}
}
