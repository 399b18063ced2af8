package hec.dssgui.plugins.usgs;

import java.util.List;

/**
 * Asks the service for the period of record of the stations' instantaneous values and shows it in the table.
 */
final class InstantaneousAvailableDatesTask extends DailyAvailableDatesTask
{
	InstantaneousAvailableDatesTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, List<UsgsStation> stations)
	{
		super(panel, retrieval, stations);
	}

	@Override
	String dataType()
	{
		return UsgsDataRetrieval.INSTANTANEOUS;
	}
}
