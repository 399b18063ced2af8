package hec.data;

/** A data set part given a value it can't take, such as an unknown parameter. */
public class DataSetIllegalArgumentException extends DataSetException {
	public DataSetIllegalArgumentException(String message) {
		super(message);
	}
}
