package hec.dssgui.plugins.usgs;

import java.util.Date;
import java.util.List;

/**
 * Retrieves the stations' instantaneous values between the dates (null dates: the period of record).
 */
final class InstantaneousRetrievalTask extends DailyRetrievalTask
{
	InstantaneousRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, Date start, Date end, String dssFileName, List<UsgsStation> stations)
	{
		super(panel, retrieval, start, end, dssFileName, stations);
	}

	@Override
	boolean retrieve()
	{
		return retrieval.retrieveInstantaneous(start, end, dssFileName, stations);
	}
}
