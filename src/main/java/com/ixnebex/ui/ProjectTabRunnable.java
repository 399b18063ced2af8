package com.ixnebex.ui;

/**
 * Shows the contents of the node selected in the project tree once the tab shows.
 */
final class ProjectTabRunnable implements Runnable
{
	final ProjectTabShownListener listener;

	ProjectTabRunnable(ProjectTabShownListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		listener.tab.getProjectTree().updateContentTree();
	}
}
