package hec.dssgui.plugins.usgs;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Asks the service for the period of record of the stations' daily values and shows it in the table.
 */
final class DailyAvailableDatesTask implements Runnable
{
	final UsgsControlPanel panel;
	final UsgsDataRetrieval retrieval;
	final List<UsgsStation> stations;

	DailyAvailableDatesTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, List<UsgsStation> stations)
	{
		this.panel = panel;
		this.retrieval = retrieval;
		this.stations = stations;
	}

	@Override
	public void run()
	{
		retrieval.retrieveAvailableDates(UsgsDataRetrieval.DAILY, stations);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				panel.updateAvailableDates();
			}
		});
	}
}
