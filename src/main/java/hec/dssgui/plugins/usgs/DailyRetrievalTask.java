package hec.dssgui.plugins.usgs;

import java.util.Date;
import java.util.List;

/**
 * Retrieves the stations' daily values between the dates (null dates: the period of record).
 */
class DailyRetrievalTask extends RetrievalTask
{
	final Date start, end;

	DailyRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, Date start, Date end, String dssFileName, List<UsgsStation> stations)
	{
		super(panel, retrieval, dssFileName, stations);
		this.start = start;
		this.end = end;
	}

	@Override
	boolean retrieve()
	{
		return retrieval.retrieveDaily(start, end, dssFileName, stations);
	}
}
