package hec.data.tx;

import hec.data.DataEditorListener;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * <blockquote>
 * 
 * <pre>
 * Usage Note: 
 * 
 *    The startTime and endTime of this DataSourceList are supplied to each
 *    of the TsContainerDataSource objects in initDataSources(), which also
 *    sets up their comparison lists.
 * </pre>
 * 
 * </blockquote>
 * 
 * @see TimeSeriesContainer
 * @see TsContainerDataSource
 ****/
public class TsContainerDataSourceList extends DataSourceList
{

	/***
	 * public TsContainerDataSourceList(HecTime startTime, HecTime endTime)
	 * 
	 * Constructor that sets the time window in the default time zone.
	 * 
	 * 
	 * @param startTime HecTime
	 * @param endTime HecTime
	 ***/
	public TsContainerDataSourceList(HecTime startTime, HecTime endTime)
	{
		// Uses the default time zone and passes a null transaction name on to the sources.
		super(startTime, endTime, TimeZone.getDefault(), null);
	}

	/***
	 * public TsContainerDataSourceList(HecTime startTime, HecTime endTime, List
	 * containerList)
	 * 
	 * Constructor creates a TsContainerDataSource for each
	 * TimeSeriesContainer in the containerList.
	 * 
	 * 
	 * @param startTime HecTime
	 * @param endTime HecTime
	 * @param containerList List
	 ***/
	public TsContainerDataSourceList(HecTime startTime, HecTime endTime,
			List containerList)
	{
		// The base constructor ran initDataSources while the list was empty. Each add clears the
		// flag, so the first get() builds the comparison lists.
		this(startTime, endTime);
		TimeSeriesContainer container;
		for (int i = 0; i < containerList.size(); i++)
		{
			container = (TimeSeriesContainer) containerList.get(i);
			super.add(new TsContainerDataSource(container));
		}
	}

	/***
	 * public void addDataEditorListener(DataEditorListener delisten)
	 * 
	 * For each of the DataSources we have, add the data Editor
	 * listener.
	 * 
	 * @param delisten DataEditorListener
	 ***/
	public void addDataEditorListener(DataEditorListener delisten)
	{
		for (int i = 0; i < size(); i++)
		{
			// get may trigger initDataSources before the listener is added.
			DataSource cntDS = get(i);
			cntDS.addDataEditorListener(delisten);
		}
	}

	/**
	 * initDataSources
	 * 
	 * For each of the TsContainerDataSource we have, create the comparison list.
	 * This method overrides the parent class method and 1st calls it and
	 * moreover setsup the comparison list.
	 * Returns the result of the parent class method, false if the start
	 * or end time is undefined.
	 * 
	 * @return boolean
	 */
	public boolean initDataSources()
	{
		// Runs first so that, with a defined window, the flag is set and get() below does not
		// re-enter this method.
		boolean status = super.initDataSources();

		List allContainerList = new ArrayList(size());
		for (int i = 0; i < size(); i++)
		{
			// Every source must be a TsContainerDataSource, or the cast fails.
			TsContainerDataSource cntDS = (TsContainerDataSource) get(i);
			allContainerList.add(cntDS.retrieveValueTsContainer());
		}
		for (int i = 0; i < size(); i++)
		{
			TsContainerDataSource cntDS = (TsContainerDataSource) get(i);
			List subContainerList = new ArrayList(allContainerList);
			// remove(Object) drops only the first equal container. For example, with containers A,
			// B and C, source A receives [B, C].
			subContainerList.remove(cntDS.retrieveValueTsContainer());
			cntDS.setComparisonList(subContainerList);
		}
		
		return status;
	}

}
