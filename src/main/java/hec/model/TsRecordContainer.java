package hec.model;

/**
* A TsRecordContainer stores ITSDataSets.
*/
public interface TsRecordContainer
{
  /**
  * Returns the ITSDataSet which stores input time series data.
  */
  public ITSDataSet getInputITSDataSet();

  /**
  * Returns the ITSDataSet which stores output time series data.
  */
  public ITSDataSet getOutputITSDataSet();
}
