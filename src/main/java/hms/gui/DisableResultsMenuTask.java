/*
 * Disables the two items that UpdateResultsMenuTask enables when an analysis store and runs exist.
 */
package hms.gui;

final class DisableResultsMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 DisableResultsMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.createAnalysisItem.setEnabled(false);
		mainFrame.analysisManagerItem.setEnabled(false);
	}
}
