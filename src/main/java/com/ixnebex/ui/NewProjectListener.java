package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.swing.MouseOverButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;

/**
 * new project button listener
 */
final class NewProjectListener implements ActionListener
{
	final StartupScreen screen;

	/**
	 * Creates the listener
	 * @param screen startup screen.
	 */
	NewProjectListener(StartupScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// try to determine the project directory from the first button
		// in the project panel, that will be the most recent used project
		String projectPath = null;
		// The browse button is always last, so more than one component means at least one project
		// button at index 0.
		if ( screen.projectsPanel.getComponentCount() > 1 )
		{
			Component comp = screen.projectsPanel.getComponent(0);
			if ( comp instanceof MouseOverButton )
			{
				MouseOverButton button = (MouseOverButton)comp;
				// Only project buttons carry a project path in their name.
				if ( "projectOpen".equalsIgnoreCase(button.getActionCommand()) )
				{
					// use the value stored in the button's name
					projectPath = button.getName();
					// use only the directory portion of the path
					projectPath = RMAIO.getDirectoryFromPath(projectPath);
					projectPath = RMAIO.getDirectoryFromPath(projectPath);
					// append a separator if needed
					if ( !projectPath.endsWith("/") && !projectPath.endsWith("\\"))
						projectPath += RmaFile.separator;
				}
			}
		}
		// The path stays null when there is no recent project button.
		Browser.getBrowserFrame().newProjectAction(projectPath);
		// The screen is hidden only after the new project action returns.
		screen.setVisible(false);
	}

}
