package hec.model;

/**
 * Makes the records a time-series data set reads.
 */
public interface TSRecordCreator
{
	public TSRecord createTSRecord();
}
