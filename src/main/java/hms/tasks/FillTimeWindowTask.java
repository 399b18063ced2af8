/*
 * Pushes the end of a gage's time window forward one gage interval at a time while the gage's
 * hasTimeWindow check holds, then stores the window through the time-series manager; setStart and
 * setEnd must be called before call().
 */
package hms.tasks;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.SeriesCategory;

import java.util.concurrent.Callable;

/**
 * This class encapsulates the operation to expand a gage's time window as a
 * separately executable task.
 * 
 */
public class FillTimeWindowTask implements Callable {
	private String name;
	private SeriesCategory dataType;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;

	public FillTimeWindowTask(String name, SeriesCategory dataType) {
		this.name = name;
		this.dataType = dataType;
		this.startDate = "";
		this.startTime  = "";
		this.endDate = "";
		this.endTime = "";
	}

	public void setStart(String startDate, String startTime) {
		if (startDate != null)
			this.startDate = startDate;
		if (startTime != null)
			this.startTime = startTime;
	}

	public void setEnd(String endDate, String endTime) {
		if (endDate != null)
			this.endDate = endDate;
		if (endTime != null)
			this.endTime = endTime;
	}

	/**
	 * Expand the time window; returns 0 on success, -1 otherwise.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			// Any empty date or time string, which is the state left by the constructor, ends the
			// task with -1 before the cache is touched.
			if (startDate.length() < 1 || startTime.length() < 1)
				return new Integer(-1);
			if (endDate.length() < 1 || endTime.length() < 1)
				return new Integer(-1);

			// An unknown name or category gives a null gage, which falls through to the final -1
			// without an error report.
			Gage gage = DataCache.getTimeSeries(name, dataType);
			if (gage != null) {
				HecTime start = new HecTime(startDate, startTime);
				HecTime end = new HecTime(endDate, endTime);
				// Only the end moves: with a 15-minute interval, an end at 12:00 becomes 12:15,
				// then 12:30 and so on until hasTimeWindow returns false, and the start is stored
				// unchanged.
				while(gage.hasTimeWindow(start, end)) {
					end.addMinutes(gage.getInterval());
				}
				DataCache.getTimeSeriesManager().setTimeWindow(name, dataType, start, end);
				return new Integer(0);
			}
		} catch (Exception ex) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			ex.printStackTrace();
		} catch (Error err) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			err.printStackTrace();
		}
		return new Integer(-1);
	}
}
