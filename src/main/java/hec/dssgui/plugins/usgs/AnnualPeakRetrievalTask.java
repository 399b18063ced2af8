package hec.dssgui.plugins.usgs;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Retrieves the stations' annual peak flows and stages.
 */
final class AnnualPeakRetrievalTask implements Runnable
{
	final UsgsControlPanel panel;
	final UsgsDataRetrieval retrieval;
	final String dssFileName;
	final List<UsgsStation> stations;

	AnnualPeakRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, String dssFileName, List<UsgsStation> stations)
	{
		this.panel = panel;
		this.retrieval = retrieval;
		this.dssFileName = dssFileName;
		this.stations = stations;
	}

	@Override
	public void run()
	{
		final boolean succeeded = retrieval.retrieveAnnualPeaks(dssFileName, stations);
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
