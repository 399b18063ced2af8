/*
 * Enables analysisManagerItem2 and basinSelectItem together only when the project has at least one
 * basin component, one meteorology entry and one control entry.
 */
package hms.gui;

import hms.model.ModelManager;

import java.util.List;

final class UpdateProjectDataMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 UpdateProjectDataMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.analysisManagerItem2.setEnabled(false);
		mainFrame.basinSelectItem.setEnabled(false);
		ModelManager modelmanager = mainFrame.getProject();
		if(modelmanager != null)
		{
			List list = modelmanager.getBasinComponents();
			// Any empty list clears the flag. For instance, 2 basin components, 1 meteorology
			// entry and 0 control entries leave both items disabled.
			boolean flag = true;
			if(list.size() < 1)
				flag = false;
			if(modelmanager.getMetEntries().size() < 1)
				flag = false;
			if(modelmanager.getControlEntries().size() < 1)
				flag = false;
			if(flag)
			{
				mainFrame.analysisManagerItem2.setEnabled(true);
				mainFrame.basinSelectItem.setEnabled(true);
			}
		}
	}
}
