/*
 * This task asks for the last days' daily values, and the real-time subclass reuses its daysBack
 * field.
 */
package hec.dssgui.plugins.usgs;

import java.util.List;

/**
 * Retrieves the stations' daily values of the last days.
 */
class RecentDailyRetrievalTask extends RetrievalTask
{
	/**
	 * Sent as the period P<daysBack>D, so 7 asks for the last seven days.
	 */
	final int daysBack;

	RecentDailyRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, int daysBack, String dssFileName, List<UsgsStation> stations)
	{
		super(panel, retrieval, dssFileName, stations);
		this.daysBack = daysBack;
	}

	@Override
	boolean retrieve()
	{
		return retrieval.retrieveRecentDaily(daysBack, dssFileName, stations);
	}
}
