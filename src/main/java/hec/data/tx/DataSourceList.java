package hec.data.tx;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Holds DataSources that share one time window and one transaction name, both pushed to them
 * lazily.
 */
public abstract class DataSourceList
{

	/**
	 * true when initDataSources is called.
	 */
	protected boolean _dataSourcesSet = false;

	private ArrayList dataSources = new ArrayList();

	protected TimeZone _tz = null;

	/**
	 * <i>startTime</i> and <i>endTime</i> represent the time window concerned
	 * with this DataSourceList, in milliseconds.
	 */
	protected long _startTime = Long.MIN_VALUE;
	protected long _endTime = Long.MIN_VALUE;

	// passed on to each DataSource by initDataSources()
	protected String _transactionName = "";

	/**
	 * DataSourceList contruction. A null time zone is taken as UTC.
	 */
	public DataSourceList(HecTime sTime, HecTime eTime, TimeZone tz, String transactionName)
	{
		_transactionName = transactionName;
		// A null time zone is taken as UTC.
		if (tz == null)
			tz = TimeZone.getTimeZone("UTC");
		_tz = tz;

		// The raw offset is in milliseconds, so dividing by 60,000 gives minutes. For example,
		// UTC-5 is -18,000,000 ms, or -300 minutes; daylight saving is not applied.
		long sMillis = sTime.getTimeInMillis(tz.getRawOffset() / (60 * 1000));
		long eMillis = eTime.getTimeInMillis(tz.getRawOffset() / (60 * 1000));

		_startTime = sMillis;
		_endTime = eMillis;

		// Runs any subclass override before the subclass constructor body, while the list is still
		// empty.
		initDataSources();
	}

	/**
	 * size
	 * 
	 * @return int
	 */
	public int size()
	{
		return dataSources.size();
	}

	/**
	 * getMode
	 * 
	 * @return int
	 */
	public int getMode()
	{
		return 0;
	}

	/**
	 * initDataSources
	 * 
	 * This method iterates through all the DataSources and ensures that their
	 * start and end time match the DataSourceList's startTime and endTime.
	 * Returns false if either time is undefined.
	 * 
	 */
	public boolean initDataSources()
	{
		boolean status = false;

		// Leaves _dataSourcesSet false, so every later get() tries again.
		if ((_startTime == Long.MIN_VALUE) || (_endTime == Long.MIN_VALUE))
			return status;

		for (int i = 0; i < dataSources.size(); i++)
		{
			DataSource ds = (DataSource) dataSources.get(i);
			ds.setTimeWindow(_startTime, _endTime);
			ds.setTransactionName(_transactionName);
		}

		_dataSourcesSet = true;
		status = true;
		return status;
	}

	/**
	 * add
	 * 
	 * @param ds DataSource
	 */
	public void add(DataSource ds)
	{
		dataSources.add(ds);
		// A newly added source has not yet received the window, so the next get() re-initializes
		// every source.
		_dataSourcesSet = false;
	}

	/**
	 * get
	 * 
	 * @param index int
	 * @return DataSource
	 */
	public DataSource get(int index)
	{
		// Pushes the window and transaction name lazily before any source is handed out.
		if (_dataSourcesSet == false)
			initDataSources();
		return (DataSource) dataSources.get(index);
	}

}
