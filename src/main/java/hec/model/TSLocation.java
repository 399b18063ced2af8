package hec.model;

/**
 * A place holding time-series data sets (the older form).
 */
public interface TSLocation
{
	/** The input data set when input is true, else the output one. */
	public TSDataSet getTSDataSet(boolean input);
}
