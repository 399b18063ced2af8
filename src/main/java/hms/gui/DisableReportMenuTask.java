/*
 * Disables the two items that UpdateProjectDataMenuTask enables once basin, meteorology and
 * control entries all exist.
 */
package hms.gui;

final class DisableReportMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	DisableReportMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.analysisManagerItem2.setEnabled(false);
		mainFrame.basinSelectItem.setEnabled(false);
	}
}
