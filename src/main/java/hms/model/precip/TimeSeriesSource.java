/*
 * Declares access to a series list and to primary and secondary ParamValue series.
 */
package hms.model.precip;

import java.util.List;

public interface TimeSeriesSource
{
	public List getSeriesList();

	public hms.ParamValue getPrimarySeries();

	public hms.ParamValue getSecondarySeries();
}
