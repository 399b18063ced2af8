package hms.model.optimization;

/** Tells an observer which trial manager it was attached to. */
public class DataEvent
{
	protected DataFile source;

	public DataEvent(DataFile source)
	{
		this.source = source;
	}

	public DataFile getSource()
	{
		return source;
	}
}
