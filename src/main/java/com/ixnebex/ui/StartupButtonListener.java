/*
 * Handles the startup screen's buttons by action command: a recent-project button hides the screen
 * and opens the path stored in its name, while the browse button runs the browser frame's
 * openProjectAction.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * listener for the buttons in the startup form
 */
final class StartupButtonListener implements ActionListener
{
	final StartupScreen screen;


	StartupButtonListener(StartupScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The cast requires the event source to be a JButton.
		JButton button = (JButton)e.getSource();
		String actionString = button.getActionCommand();
		if ( "projectOpen".equals(actionString) )
		{
			screen.setVisible(false);
			Browser.getBrowserFrame().projectOpen(button.getName());
		}
		else if ( "browseForProject".equals(actionString) )
		{
			Browser.getBrowserFrame().openProjectAction();
			// The screen is hidden only when the current project is no longer the shared
			// no-project object, so it stays up if no project was loaded; unknown commands do
			// nothing.
			if (Browser.getBrowserFrame().getCurrentProject() != Project.getNoProject())
				screen.setVisible(false);
		}
	}

}
