/*
 * Enables createTrialItem and gageSelectItem together only when the project has data files and its
 * data store holds at least one run; otherwise both stay disabled.
 */
package hms.gui;

final class UpdateGraphMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 UpdateGraphMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.createTrialItem.setEnabled(false);
		mainFrame.gageSelectItem.setEnabled(false);
		if(mainFrame.getProject() != null && mainFrame.getProject().getDataFiles() != null && mainFrame.getProject().getDataStore().getRuns().size() > 0)
		{
			mainFrame.createTrialItem.setEnabled(true);
			mainFrame.gageSelectItem.setEnabled(true);
		}
	}
}
