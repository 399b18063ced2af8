package hec.data.tx;

/**Thrown when setting values of regular interval data whose times do not match the expected interval offset. */
public class DataSetTxIntervalException extends DataSetTxException{
	/**
	 * A message, when given, is passed on to DataSetTxException unchanged.
	 */
	public DataSetTxIntervalException(){}
	public DataSetTxIntervalException(String what){
		super(what);
	}
}
