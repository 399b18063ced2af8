package hec.dssgui.plugins.usgs;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Retrieves the stations' instantaneous values of the last days.
 */
final class RealTimeRetrievalTask implements Runnable
{
	final UsgsControlPanel panel;
	final UsgsDataRetrieval retrieval;
	final int daysBack;
	final String dssFileName;
	final List<UsgsStation> stations;

	RealTimeRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, int daysBack, String dssFileName, List<UsgsStation> stations)
	{
		this.panel = panel;
		this.retrieval = retrieval;
		this.daysBack = daysBack;
		this.dssFileName = dssFileName;
		this.stations = stations;
	}

	@Override
	public void run()
	{
		final boolean succeeded = retrieval.retrieveRealTime(daysBack, dssFileName, stations);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				panel.retrievalComplete(succeeded);
			}
		});
	}
}
