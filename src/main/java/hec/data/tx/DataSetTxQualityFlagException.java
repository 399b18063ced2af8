package hec.data.tx;

import java.io.Serializable;

/**Thrown when quality flag is undefined. */
public class DataSetTxQualityFlagException extends DataSetTxException implements Serializable {
	/**
	 * A message, when given, is passed on to DataSetTxException unchanged.
	 */
	public DataSetTxQualityFlagException(){}
	public DataSetTxQualityFlagException(String what){
		super(what);
	}
}
