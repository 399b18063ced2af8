package hec.client;

/**
 * The outcome of reading data sets for a mode: the messages gathered, whether a serious error
 * occurred, and how many data sets were asked for and read. One status can gather several reads.
 */
public class RetrieveStatus
{
	final ClientMode mode;
	public StringBuffer message = new StringBuffer();
	public boolean seriousError = false;
	public int numberDataSetsRequested = 0;
	public int numberDataSetsRead = 0;

	public RetrieveStatus(ClientMode mode)
	{
		this.mode = mode;
	}
}
