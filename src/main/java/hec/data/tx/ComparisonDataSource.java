package hec.data.tx;

import java.util.List;

/**
 * A data source that holds, besides its own data, the data sets to compare it against.
 */
public interface ComparisonDataSource
{
	/** The data sets to compare against, null when none were set. */
	public List retrieveComparisonList();

	public void setComparisonList(List list);
}
