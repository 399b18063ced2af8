/*
 * Recomputes the cut, copy and paste items. If there is a current selection object, it decides
 * each item itself, and paste is checked against the system clipboard. Otherwise, selected basin
 * items enable cut and copy, and paste also requires the project to contain elements.
 */
package hms.gui;

import hms.Hms;

import java.awt.datatransfer.Transferable;

final class UpdateEditMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 UpdateEditMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.cutItem.setEnabled(false);
		mainFrame.copyItem.setEnabled(false);
		mainFrame.pasteItem.setEnabled(false);
		if(mainFrame.currentSelection != null)
		{
			if(mainFrame.currentSelection.canCut())
				mainFrame.cutItem.setEnabled(true);
			if(mainFrame.currentSelection.canCopy())
				mainFrame.copyItem.setEnabled(true);
			// The system clipboard is read only in this branch, with the main frame passed as the
			// requestor.
			Transferable transferable = mainFrame.getToolkit().getSystemClipboard().getContents(Hms.hmsFrame());
			if(mainFrame.currentSelection.canPaste(transferable))
				mainFrame.pasteItem.setEnabled(true);
		} else
		if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() > 0)
		{
			mainFrame.cutItem.setEnabled(true);
			mainFrame.copyItem.setEnabled(true);
			if(mainFrame.getProject() != null && mainFrame.getProject().getElementCount() > 0)
				mainFrame.pasteItem.setEnabled(true);
		}
	}
}
