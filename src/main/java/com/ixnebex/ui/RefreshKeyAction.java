package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Fills the files tab again from the open project.
 */
final class RefreshKeyAction extends AbstractAction
{
	final FilesTab filesTab;

	RefreshKeyAction(FilesTab filesTab)
	{
		this.filesTab = filesTab;
	}

	public void actionPerformed(ActionEvent e)
	{
		filesTab.fillPanel(Browser.getBrowserFrame().getCurrentProject());
	}
}
