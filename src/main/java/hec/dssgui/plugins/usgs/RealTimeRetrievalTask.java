/*
 * This variant of the recent daily task keeps the inherited daysBack but asks for instantaneous
 * values instead.
 */
package hec.dssgui.plugins.usgs;

import java.util.List;

/**
 * Retrieves the stations' instantaneous values of the last days.
 */
final class RealTimeRetrievalTask extends RecentDailyRetrievalTask
{
	RealTimeRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, int daysBack, String dssFileName, List<UsgsStation> stations)
	{
		super(panel, retrieval, daysBack, dssFileName, stations);
	}

	@Override
	boolean retrieve()
	{
		// Progress expects 96 records a day, one each quarter hour, so 7 days gives 672.
		return retrieval.retrieveRealTime(daysBack, dssFileName, stations);
	}
}
