/*
 * Run off the event thread, this task stores every station's annual peaks in the data file, then
 * reports through the inherited done.
 */
package hec.dssgui.plugins.usgs;

import java.util.List;

/**
 * Retrieves the stations' annual peak flows and stages.
 */
final class AnnualPeakRetrievalTask extends RetrievalTask
{
	AnnualPeakRetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, String dssFileName, List<UsgsStation> stations)
	{
		super(panel, retrieval, dssFileName, stations);
	}

	@Override
	boolean retrieve()
	{
		// True only when at least one station got peaks.
		return retrieval.retrieveAnnualPeaks(dssFileName, stations);
	}
}
