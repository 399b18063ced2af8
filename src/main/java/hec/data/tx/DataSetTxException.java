package hec.data.tx;

import hec.data.DataSetException;

import java.io.Serializable;

/** Base generic exception class for DataSetTx. */
public class DataSetTxException extends DataSetException implements Serializable{
	/**
	 * A message, when given, is passed on to DataSetException.
	 */
	public DataSetTxException(){}
	public DataSetTxException(String what){
		super(what);
	}
}
