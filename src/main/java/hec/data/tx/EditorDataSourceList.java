package hec.data.tx;

import hec.heclib.util.HecTime;

import java.util.TimeZone;

/**
 * <b> EditorDataSourceList </b> Class EditorDataSourceList contains multiple DataSource objects.
 * The parent class DataSourceList is instantiated with no additional code.
 * 
* @see DataSource

 ****/
public class EditorDataSourceList extends DataSourceList
{
	/**
	 * All behavior is inherited. The constructor pushes the window to the list, which is still
	 * empty at that point.
	 */
	public EditorDataSourceList(HecTime sTime, HecTime eTime, TimeZone tz, String transactionName)
	{
		super(sTime, eTime, tz, transactionName);
	}
}
