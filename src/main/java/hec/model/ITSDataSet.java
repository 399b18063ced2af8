package hec.model;

/**
 * Gives access to TSRecords by scenario and time series key.
 */
public interface ITSDataSet 
{
/**
 * The same lookup, scoped by scenario, with the series key given as an int or as a String.
 */
TSRecord getTSRecord(String scenario, int tsKey);
TSRecord getTSRecord(String scenario, String tsKey);


}
