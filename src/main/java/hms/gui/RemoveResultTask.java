package hms.gui;

import hms.gui.results.ChartResultFrame;

final class RemoveResultTask
	implements Runnable
{
	final ResultsSplitPane resultsPanel;
	private final ChartResultFrame resultItem;

	RemoveResultTask(ResultsSplitPane resultssplitpane, ChartResultFrame chartresultframe)
	{
		resultsPanel = resultssplitpane;
		resultItem = chartresultframe;
	}

	public void run()
	{
		// Closes the result frame first, then removes it from the results desktop.
		resultItem.closeChart();
		resultsPanel.desktop.remove(resultItem);
	}
}
