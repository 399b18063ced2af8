package hec.data.tx;

import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps one in-memory TimeSeriesContainer, together with the other containers to compare it
 * against.
 */
public class TsContainerDataSource extends DataSource implements ComparisonDataSource
{

	private TimeSeriesContainer container;

	/**
	 * Null until setComparisonList is called.
	 */
	List comparisonList;

	public TsContainerDataSource(TimeSeriesContainer container)
	{
		// The container's integer start and end times are converted by the base constructor, and
		// its toString becomes the source name.
		super(container.toString(), container.startTime, container.endTime);
		this.container = container;
	}

	/**
	 * The window is fixed by the container. Ignoring the call also leaves _needToInit unchanged.
	 */
	public void setTimeWindow(long start, long end)
	{
		// nothing to do in this case
	}

	/**
	 * retrieveComparisonList
	 * 
	 * This method returns the list of TimeSeriesContainers set by
	 * setComparisonList.
	 * 
	 * @return List
	 */
	public List retrieveComparisonList()
	{
		return comparisonList;
	}

	public void setComparisonList(List list)
	{
		comparisonList = list;
	}

	public Serializable getRetrieveMetadata()
	{
		// The container itself serves as the metadata.
		return retrieveValueTsContainer();
	}

	public Serializable retrieveValueData()
	{
		return retrieveValueTsContainer();
	}

	/**
	 * retrieveValueTsContainer
	 * 
	 * 
	 * @return TimeSeriesContainer
	 */
	public TimeSeriesContainer retrieveValueTsContainer()
	{
		return container;
	}

	/**
	 * storeRevisedData
	 * 
	 * @param data Serializable
	 * @return boolean
	 */
	public boolean storeRevisedData(Serializable data)
	{

		if (data instanceof TimeSeriesContainer)
			return storeRevisedTsContainer((TimeSeriesContainer) data);
		else
			return false;
	}

	/**
	 * storeRevisedTsContainer
	 * 
	 * @param tsc TimeSeriesContainer
	 * @return boolean
	 */
	public boolean storeRevisedTsContainer(TimeSeriesContainer tsc)
	{
		// Replaces the held container and then notifies listeners with the new one. This always
		// returns true.
		container = tsc;
		super.fireSave(container);

		return true;
	}

	public String toString()
	{
		return container.toString();

	}
	
	public Serializable retrieveRawData() {
		
		return null;
	}

}
