/*
 * Puts the main frame into its no-project state. It disables fifteen menu and tool items, disposes
 * the panels, closes the result frames and detaches the project editor. It matches the
 * null-project branch of SetProjectLoadedStateTask, except that editMenu is left as it is.
 */
package hms.gui;

import hms.model.ModelManager;

final class ClearProjectStateTask
	implements Runnable
{
	final MainFrame mainFrame;

	  ClearProjectStateTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.importMenu.setEnabled(false);
		mainFrame.openMeteorologyItem.setEnabled(false);
		mainFrame.deleteItem.setEnabled(false);
		mainFrame.exitItem.setEnabled(false);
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
		mainFrame.disposePanels();
		mainFrame.closeResultFrames(ModelManager.MODE_NONE, "");
		// The editor is handed a null project before the field is cleared.
		if(mainFrame.projectEditor != null)
		{
			mainFrame.projectEditor.setProject(null);
			mainFrame.projectEditor = null;
		}
	}
}
