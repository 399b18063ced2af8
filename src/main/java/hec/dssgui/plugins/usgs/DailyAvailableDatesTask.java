package hec.dssgui.plugins.usgs;

import java.util.List;

/**
 * Asks the service for the period of record of the stations' daily values and shows it in the table.
 */
class DailyAvailableDatesTask extends RetrievalTask
{
	DailyAvailableDatesTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, List<UsgsStation> stations)
	{
		super(panel, retrieval, null, stations);
	}

	/** The data type whose period of record is asked for. */
	String dataType()
	{
		return UsgsDataRetrieval.DAILY;
	}

	@Override
	boolean retrieve()
	{
		retrieval.retrieveAvailableDates(dataType(), stations);
		return true;
	}

	@Override
	void done(boolean succeeded)
	{
		panel.updateAvailableDates();
	}
}
