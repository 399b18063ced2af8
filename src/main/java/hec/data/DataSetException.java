package hec.data;

import java.io.Serializable;

/** The root of the exceptions of data sets and their descriptions. */
public class DataSetException extends Exception implements Serializable {
	public DataSetException() {
	}

	public DataSetException(String message) {
		super(message);
	}
}
