package hms.model.optimization;

/**
 * Follows an analysis over the results of a run (a DataSetListener): registers with it when
 * built and leaves it on dispose. The hooks do nothing here; subclasses override the events they
 * need.
 */
public class FilteredListenerBase
{
	protected DataSetListener item;

	public FilteredListenerBase(DataSetListener item)
	{
		this.item = item;
		if (item != null)
		{
			item.addListener(this);
		}
	}

	public void dispose()
	{
		if (item != null)
		{
			item.removeListener(this);
			item = null;
		}
	}

	public void release()
	{
		dispose();
	}

	public void reset()
	{
		dispose();
	}

	/** A point was added to the analysis. */
	public void itemAdded(AnalysisComponent source) {}
	public void itemRemoved(AnalysisComponent source) {}
	/** A point was added, named childName; selected tells whether it is computed. */
	public void addChild(String childName, boolean selected) {}
	public void renameChild(String oldName, String newName, boolean selected) {}
	/** The results of a point changed; summaryExists when it has results. */
	public void onGroupChanged(String groupName, boolean summaryExists) {}
	/** An element of a point changed. */
	public void onNamesChanged(String groupName, String elementName, boolean summaryExists) {}
	/** The results under a data key (the F part of a point) changed. */
	public void filterByName(String seriesKey, boolean computed) {}
	public void filterByNameAndPath(String fPart, String elementName, boolean computed) {}
	/** An element shown for the analysis changed. */
	public void refreshElement(String id, String elementType, boolean computed) {}
	/** The run of the analysis changed. */
	public void refreshRun(String id, boolean computed) {}
}
