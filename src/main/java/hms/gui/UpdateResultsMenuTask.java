/*
 * Resets createAnalysisItem and analysisManagerItem to disabled and turns both back on together
 * when the project's stores allow it, so the two items always share one state.
 */
package hms.gui;

final class UpdateResultsMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 UpdateResultsMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		// Disabling first means a missing project or store leaves both items off.
		mainFrame.createAnalysisItem.setEnabled(false);
		mainFrame.analysisManagerItem.setEnabled(false);
		// Both items need an analysis manager and at least one run.
		if(mainFrame.getProject() != null && mainFrame.getProject().getPairedDataStore() != null && mainFrame.getProject().getDataStore() != null && mainFrame.getProject().getDataStore().getRuns().size() > 0)
		{
			mainFrame.createAnalysisItem.setEnabled(true);
			mainFrame.analysisManagerItem.setEnabled(true);
		}
	}
}
