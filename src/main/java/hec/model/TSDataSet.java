package hec.model;

/**
 * The time-series data set of a manager; it reads plain TSRecordImpl records unless another
 * creator is set.
 */
public class TSDataSet extends BaseTSDataSet implements ITSDataSet
{
	public TSDataSet()
	{
		setTSRecordCreator(new TSRecordCreator()
		{
			public TSRecord createTSRecord()
			{
				return new TSRecordImpl();
			}
		});
	}
}
