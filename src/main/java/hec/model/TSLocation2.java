package hec.model;

/**
 * A place holding time-series data sets.
 */
public interface TSLocation2
{
	/** The input data set when input is true, else the output one. */
	public ITSDataSet getITSDataSet(boolean input);
}
