/*
 * Sets the main frame's project-level controls to match whether a project is loaded, then tears
 * down the views left from before. Sixteen menu and tool items are enabled together when
 * getProject returns a project and disabled together when it returns null. The teardown runs in
 * both cases.
 */
package hms.gui;

import hms.model.ModelManager;

final class SetProjectLoadedStateTask
	implements Runnable
{
	final MainFrame mainFrame;

	 SetProjectLoadedStateTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		// Both branches touch the same sixteen items, so an item added to one list must also be
		// added to the other to keep the two states symmetric.
		if(mainFrame.getProject() == null)
		{
			mainFrame.importMenu.setEnabled(false);
			mainFrame.openMeteorologyItem.setEnabled(false);
			mainFrame.deleteItem.setEnabled(false);
			mainFrame.exitItem.setEnabled(false);
			mainFrame.editMenu.setEnabled(false);
			mainFrame.closeProjectItem2.setEnabled(false);
			mainFrame.cascadeMenu.setEnabled(false);
			mainFrame.deleteToolItem.setEnabled(false);
			mainFrame.defregItem.setEnabled(false);
			mainFrame.optionsItem.setEnabled(false);
			mainFrame.aboutItem2.setEnabled(false);
			mainFrame.controlItem.setEnabled(false);
			mainFrame.helpItem.setEnabled(false);
			mainFrame.cascadeMenuItem.setEnabled(false);
			mainFrame.exitItem2.setEnabled(false);
			mainFrame.gridDataItem2.setEnabled(false);
		} else
		{
			mainFrame.importMenu.setEnabled(true);
			mainFrame.openMeteorologyItem.setEnabled(true);
			mainFrame.deleteItem.setEnabled(true);
			mainFrame.exitItem.setEnabled(true);
			mainFrame.editMenu.setEnabled(true);
			mainFrame.closeProjectItem2.setEnabled(true);
			mainFrame.cascadeMenu.setEnabled(true);
			mainFrame.deleteToolItem.setEnabled(true);
			mainFrame.defregItem.setEnabled(true);
			mainFrame.optionsItem.setEnabled(true);
			mainFrame.aboutItem2.setEnabled(true);
			mainFrame.controlItem.setEnabled(true);
			mainFrame.helpItem.setEnabled(true);
			mainFrame.cascadeMenuItem.setEnabled(true);
			mainFrame.exitItem2.setEnabled(true);
			mainFrame.gridDataItem2.setEnabled(true);
		}
		// This teardown sits outside the if, so it also runs right after a project has been
		// loaded, not only when one is closed.
		mainFrame.disposePanels();
		mainFrame.closeResultFrames(ModelManager.MODE_NONE, "");
		// The editor is handed a null project before the field is cleared, so the editor lets go
		// of the project it was showing.
		if(mainFrame.projectEditor != null)
		{
			mainFrame.projectEditor.setProject(null);
			mainFrame.projectEditor = null;
		}
	}
}
