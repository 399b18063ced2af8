/*
 * Runnable that asks the frame's retrieval object for data for the stored start date, end date and
 * station id. Only on success, and only when the frame has an observer, it notifies that observer
 * with an ActionEvent whose command is "dataRetrieved"; a failure sends nothing.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.util.Date;

final class RetrieveDataTask implements Runnable 
{
	final CdecControlFrame frame;
	private final Date startDate;
	private final Date endDate;
	private final String stationId;

	RetrieveDataTask(CdecControlFrame cdecControlFrame, Date start, Date end, String stationIdMulti)
	{
		this.frame = cdecControlFrame;
		startDate=start;
		endDate=end;
		stationId=stationIdMulti;
	}
	@Override
	public void run()
	{
		boolean success = frame.retrieval.retrieve(startDate, endDate, stationId);
		
		if (success) {
			// If data retrieval was successful, notify observers that
			// the data has been retrieved.
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
							"dataRetrieved");
			if (frame._observer != null) {
				frame._observer.notifyObservers(event);
			}
		}
	}
}
