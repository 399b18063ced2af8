package hec.dssgui.plugins.usgs;

import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Retrieves the stations' daily values between the dates (null dates: the period of record).
 */
final class DailyRetrievalTask implements Runnable
{
	final UsgsControlPanel panel;
	final UsgsDataRetrieval retrieval;
	final Date start, end;
	final String dssFileName;
	final List<UsgsStation> stations;

	DailyRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, Date start, Date end, String dssFileName, List<UsgsStation> stations)
	{
		this.panel = panel;
		this.retrieval = retrieval;
		this.start = start;
		this.end = end;
		this.dssFileName = dssFileName;
		this.stations = stations;
	}

	@Override
	public void run()
	{
		final boolean succeeded = retrieval.retrieveDaily(start, end, dssFileName, stations);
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
