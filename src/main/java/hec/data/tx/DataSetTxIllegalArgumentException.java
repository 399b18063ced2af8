package hec.data.tx;

/** Thrown when arguments of DataSetTx.setValues do not have to same length or other inconsistent information. */
public class DataSetTxIllegalArgumentException extends DataSetTxException{
	/**
	 * A message, when given, is passed on to DataSetTxException unchanged.
	 */
	public DataSetTxIllegalArgumentException(){}
	public DataSetTxIllegalArgumentException(String what){
		super(what);
	}
}
